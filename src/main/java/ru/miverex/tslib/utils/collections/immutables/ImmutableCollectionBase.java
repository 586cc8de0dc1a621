package ru.miverex.tslib.utils.collections.immutables;

import java.io.Serializable;

/**
 * Base of the immutable (always empty) collections.
 */
public abstract class ImmutableCollectionBase
    implements Serializable {

  private static final long serialVersionUID = 157157L;

}
