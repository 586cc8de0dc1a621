package ru.miverex.tslib.strids.stridable;

/**
 * An entity with a string identifier (IDpath or IDname) and a description.
 */
public interface IStridable {

  /**
   * Returns the identifier.
   *
   * @return String - identifier, IDpath or IDname
   */
  String id();

  /**
   * Returns the description.
   *
   * @return String - description, may be an empty string
   */
  String description();

}
