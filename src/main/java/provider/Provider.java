package provider;

/** Hands out a value each time it is asked. */
public interface Provider {
    Object get();
}
