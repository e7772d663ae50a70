/*
 * One-method interface through which an implementer supplies an int value.
 */
package profile;

public interface SexProvider {

    int value();

}
