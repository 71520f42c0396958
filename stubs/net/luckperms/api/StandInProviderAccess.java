// Stand-in for the LuckPerms plugin (not served from a registry): reaches LuckPermsProvider's package-private register.
package net.luckperms.api;

public final class StandInProviderAccess {
    private StandInProviderAccess() {
    }

    /** Makes the given instance the one LuckPermsProvider.get() answers, replacing an earlier one. */
    public static void register(LuckPerms luckPerms) {
        LuckPermsProvider.register(luckPerms);
    }
}
