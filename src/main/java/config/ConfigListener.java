/*
 * Empty marker interface; it declares no methods for implementers.
 */
package config;

public interface ConfigListener {
}
