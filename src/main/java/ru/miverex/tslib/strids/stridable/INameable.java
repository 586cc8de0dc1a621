package ru.miverex.tslib.strids.stridable;

/**
 * {@link IStridable} with a short human-readable name.
 */
public interface INameable
    extends IStridable {

  /**
   * Returns the name.
   *
   * @return String - name, may be an empty string
   */
  String nmName();

}
