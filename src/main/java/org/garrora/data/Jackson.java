/*
 * Gathers the three data components (an object mapper factory, a serialization service and a
 * databinding service) as fields of one main context component. Lombok generates getters, and
 * equals, hashCode and toString that include superclass state.
 */
package org.garrora.data;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;

import org.garrora.annotations.component.Child;
import org.garrora.annotations.component.Inject;
import org.garrora.api.context.MainContextComponent;
import org.garrora.data.context.DatabindingService;
import org.garrora.data.context.ObjectMapperFactory;
import org.garrora.data.context.SerializationService;

@Getter
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
public final class Jackson extends MainContextComponent {
    @Inject @Child private ObjectMapperFactory mapperFactory;
    @Inject @Child private SerializationService serialization;
    @Inject @Child private DatabindingService databinding;
}
