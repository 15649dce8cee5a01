package inject;

import dagger.internal.Preconditions;

public final class Requirements {
    private Requirements() {
    }

    /** Throws IllegalStateException naming clazz when requirement is null. */
    public static <T> void check(T requirement, Class<T> clazz) {
        Preconditions.checkBuilderRequirement(requirement, clazz);
    }
}
