package org.garrora.api.logging;

import java.util.Objects;
import java.util.logging.Logger;
import java.util.stream.Stream;

import lombok.EqualsAndHashCode;
import lombok.ToString;
import lombok.Value;

import org.garrora.api.function.Streams;
import org.garrora.api.registry.Registry;
import org.garrora.api.utility.ReflectionUtility;

import reactor.core.publisher.Mono;

@Value
@ToString(callSuper = true)
@EqualsAndHashCode(callSuper = true)
public class LogManager extends Registry.DynamicValues<String, Logger> {
	public static final LogManager INSTANCE = new LogManager();
	java.util.logging.LogManager system = java.util.logging.LogManager.getLogManager();

	/**
	 * Looks up the logger named after the calling class's binary name, as Lombok's @Log names it,
	 * and blocks on join. It yields null when no such logger has been registered yet.
	 */
	public static Logger get() {
		return ReflectionUtility.getCallers()
				.next()
				.flatMap(type -> Mono.justOrEmpty(INSTANCE.find(type.getName())))
				.toFuture()
				.join();
	}

	private LogManager() {}

	@Override
	public Stream<Logger> values() {
		// The logger name enumeration is taken fresh on every call, so loggers created later show
		// up too; a name whose logger was collected since is skipped.
		return Streams.of(system.getLoggerNames())
				.map(system::getLogger)
				.filter(Objects::nonNull);
	}

	@Override
	protected String key(Logger value) {
		return value.getName();
	}
}
