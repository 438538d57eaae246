/*
 * Declares an empty public class with no fields or methods, so it holds no state.
 */
package co.pellavio.ontrack;

public class DataBindingTriggerClass {
}
