/*
 * Immutable key pairing a numeric object id with a validated data id string, for use in hash-based
 * and sorted collections. Equality, hashing and ordering all use both fields. So two Cod values
 * are equal exactly when compareTo returns zero.
 */
package ru.miverex.s5.common.services.histdata;

import java.io.Serializable;

import ru.miverex.tslib.strids.StridUtils;

/**
 * Класс для работы с кодами данных
 */
public final class Cod
    implements Serializable, Comparable<Cod> {

  /**
   * Serial Version UID
   */
  private static final long serialVersionUID = 157157L;

  /**
   * Идентификатор объекта
   */
  private final long objId;

  /**
   * Идентификатор данных
   */
  private final String dataId;

  /**
   * Конструктор
   */
  public Cod( long aObjId, String aDataId ) {
    objId = aObjId;
    // The stored value is whatever StridUtils.checkValidIdName returns for the given name, so
    // construction depends on that check accepting it.
    dataId = StridUtils.checkValidIdName( aDataId );
  }

  /*
   * (non-Javadoc)
   * @see java.lang.Object#toString()
   */
  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append( Cod.class.getSimpleName() );

    sb.append( '[' );
    sb.append( Long.toString( objId ) );
    sb.append( ']' );
    sb.append( '.' );
    sb.append( dataId );
    return sb.toString();
  }

  /*
   * (non-Javadoc)
   * @see java.lang.Object#equals(java.lang.Object)
   */
  @Override
  public boolean equals( Object aObj ) {
    if( aObj == this ) {
      return true;
    }
    if( aObj instanceof Cod ) {
      Cod cod = (Cod)aObj;
      if( objId == cod.objId && dataId.equals( cod.dataId ) ) {
        return true;
      }
    }
    return false;
  }

  /*
   * (non-Javadoc)
   * @see java.lang.Object#hashCode()
   */
  @Override
  public int hashCode() {
    final int prime = 31;
    int result = 1;
    // Folds the 64-bit objId into 32 bits by XORing its high and low halves, as Long.hashCode
    // does; for example, objId 1L<<32 gives 1.
    result = prime * result + (int)( objId ^ ( objId >>> 32 ) );
    result = prime * result + dataId.hashCode();
    return result;
  }

  /*
   * (non-Javadoc)
   * @see java.lang.Comparable#compareTo(java.lang.Object)
   */
  @Override
  public int compareTo( Cod aCod ) {
    // A null argument fails with NullPointerException, as the Comparable contract expects.
    if( aCod == null ) {
      throw new NullPointerException();
    }
    // Orders by objId first, then by dataId lexicographically; for example, [5].b sorts before
    // [6].a.
    if( objId == aCod.objId ) {
      return dataId.compareTo( aCod.dataId );
    }
    // Comparing explicitly instead of subtracting keeps large long ids from overflowing the int
    // result.
    if( objId < aCod.objId ) {
      return -1;
    }
    return 1;
  }

  /**
   * Возвращает идентификатор объекта
   */
  public long objId() {
    return objId;
  }

  /**
   * Возвращает идентификатор данных
   */
  public String dataId() {
    return dataId;
  }
}
