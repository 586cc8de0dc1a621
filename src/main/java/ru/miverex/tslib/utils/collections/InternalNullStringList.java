/*
 * Stands in for IStringList.EMPTY in old serialized data, because readResolve substitutes the
 * shared IStringList.EMPTY constant for each deserialized instance. On its own it is an
 * always-empty string list. Positional access and every insert, remove or set throw
 * TsIllegalArgumentRtException, and add, addAll and setAll throw TsUnsupportedFeatureRtException.
 * Only clear succeeds, doing nothing.
 */
package ru.miverex.tslib.utils.collections;

import java.io.ObjectStreamException;
import java.io.Serializable;
import java.util.Collection;
import java.util.Iterator;

import ru.miverex.tslib.error.TsIllegalArgumentRtException;
import ru.miverex.tslib.error.TsNullArgumentRtException;
import ru.miverex.tslib.error.TsUnsupportedFeatureRtException;
import ru.miverex.tslib.utils.collections.basis.ITsReferenceCollection;
import ru.miverex.tslib.utils.collections.impl.EmptyIterable;

/**
 * Внутренний класс для старой сериализации {@link IStringList#EMPTY}.
 */
class InternalNullStringList
    implements IStringListEdit, Serializable {

  /**
   * Has to stay equal to the value in existing serialized streams, otherwise Java serialization
   * rejects them with InvalidClassException.
   */
  private static final long serialVersionUID = 157157L;

  /**
   * Java serialization uses the returned IStringList.EMPTY in place of the just-read object, so
   * callers receive the shared constant.
   */
  private Object readResolve()
      throws ObjectStreamException {
    return IStringList.EMPTY;
  }

  @Override
  public String get( int aIndex ) {
    // No index exists in an empty list, so every call throws.
    throw new TsIllegalArgumentRtException();
  }

  @Override
  public boolean hasElem( String aString ) {
    // Accepts null without a check and answers false like any other string.
    return false;
  }

  @Override
  public int indexOf( String aString ) {
    // Unlike hasElem, a null argument throws here before -1 is returned.
    TsNullArgumentRtException.checkNull( aString );
    return -1;
  }

  @Override
  public boolean isEmpty() {
    return true;
  }

  @Override
  public int size() {
    return 0;
  }

  @Override
  public String[] toArray() {
    return EmptyIterable.EMPTY_STR_ARRAY;
  }

  @Override
  public Iterator<String> iterator() {
    // Reuses the shared empty string iterator instead of creating one per call.
    return EmptyIterable.EMPTY_STR_ITERATOR;
  }

  @Override
  public int add( String aString ) {
    // Adding throws rather than being ignored, so callers know nothing was stored.
    throw new TsUnsupportedFeatureRtException();
  }

  @Override
  public void addAll( String... aArray ) {
    throw new TsUnsupportedFeatureRtException();
  }

  @Override
  public void addAll( IStringList aStrList ) {
    throw new TsUnsupportedFeatureRtException();
  }

  @Override
  public void addAll( Collection<String> aStrColl ) {
    throw new TsUnsupportedFeatureRtException();
  }

  @Override
  public void addAll( ITsReferenceCollection<String> aElemList ) {
    throw new TsUnsupportedFeatureRtException();
  }

  @Override
  public void setAll( String... aStrings ) {
    throw new TsUnsupportedFeatureRtException();
  }

  @Override
  public void setAll( ITsReferenceCollection<String> aStrList ) {
    throw new TsUnsupportedFeatureRtException();
  }

  @Override
  public void setAll( Collection<String> aStrColl ) {
    throw new TsUnsupportedFeatureRtException();
  }

  /**
   * Clearing an already empty list has nothing to do, so it succeeds without throwing.
   */
  @Override
  public void clear() {
    // empty
  }

  @Override
  public void insert( int aIndex, String aString ) {
    throw new TsIllegalArgumentRtException();
  }

  @Override
  public void insert( int aIndex, String[] aArray ) {
    throw new TsIllegalArgumentRtException();
  }

  @Override
  public void insert( int aIndex, ITsReferenceCollection<String> aStrList ) {
    throw new TsIllegalArgumentRtException();
  }

  @Override
  public void insert( int aIndex, Collection<String> aStrColl ) {
    throw new TsIllegalArgumentRtException();
  }

  @Override
  public boolean remove( String aElem ) {
    // Removal by value also throws the argument exception instead of returning false.
    throw new TsIllegalArgumentRtException();
  }

  @Override
  public String remove( int aIndex ) {
    throw new TsIllegalArgumentRtException();
  }

  @Override
  public void remove( int aIndex, int aCount ) {
    throw new TsIllegalArgumentRtException();
  }

  @Override
  public String set( int aIndex, String aString ) {
    throw new TsIllegalArgumentRtException();
  }

  @Override
  public String toString() {
    // Printing an instance yields this fixed text regardless of any state.
    return "IStringList.NULL";
  }
}
