package ru.miverex.tslib.utils.time;

/**
 * A timestamped entity, comparable with the others of its kind.
 *
 * @param <T> - the concrete type
 */
public interface ITemporal<T extends ITemporal<T>>
    extends ITimestampable, Comparable<T> {

  // nop

}
