package ru.miverex.s5.client.services.currdata.offline;

import java.io.Serializable;

import ru.miverex.s5.utils.indexes.IIntIntIndex;
import ru.miverex.tslib.error.TsNullArgumentRtException;
import ru.miverex.tslib.strids.StridUtils;
import ru.miverex.tslib.utils.collections.IIntList;
import ru.miverex.tslib.utils.collections.IIntListEdit;
import ru.miverex.tslib.utils.collections.impl.IntArrayList;

/**
 * Базовый класс реализации отложенных данных реального времени
 *
 */
public abstract class S5AbstractOfflineRtData
    implements Serializable {
  /**
   * UID
   */
  private static final long serialVersionUID = 157157L;

  /**
   * Identifier of the data within its package. The constructor requires it to be a valid id path.
   */
  private final String       id;
  private long               editionNumber;
  private final IIntListEdit indexes;

  /**
   * Конструктор
   *
   * @param aId String - идентификатор данных (локальный в пределах пакета)
   * @param aEditionNumber long - номер версии
   * @param aIndexes IIntList - список индексов
   *
   * @throws StridRtException <code>aId</code> - неправильный идентификатор пакета
   * @throws TsNullArgumentRtException любой аргумент = null
   */
  protected S5AbstractOfflineRtData( String aId, long aEditionNumber, IIntList aIndexes ) {
    TsNullArgumentRtException.checkNull( aIndexes );
    StridUtils.checkValidIdPath( aId );

    this.id = aId;
    this.editionNumber = aEditionNumber;
    // The object keeps its own editable list because update() removes and rewrites entries in
    // place.
    this.indexes = new IntArrayList( aIndexes );
  }

  /**
   * Возвращает идентификатор данных (локальный в пределах пакета)
   *
   * @return String - идентификатор данных (локальный в пределах пакета)
   */
  public String id() {
    return this.id;
  }

  /**
   * Возвращает номер версии
   *
   * @return long - номер версии
   */
  public long editionNumber() {
    return this.editionNumber;
  }

  /**
   * Возвращает список индексов
   *
   * @return IIntList - список индексов
   */
  public IIntList indexes() {
    // This is the same list that update() edits, so a caller holding it sees later remaps and
    // removals.
    return this.indexes;
  }

  /**
   * Выполняет обновление данных
   *
   * @param aEditionNumber long - номер новой версии
   * @param aBinaryIndex IIntIntIndex - бинарный индекс
   *
   * @throws TsNullArgumentRtException любой аргумент = null
   */
  final void update( long aEditionNumber, IIntIntIndex aBinaryIndex ) {
    TsNullArgumentRtException.checkNull( aBinaryIndex );

    // The new edition number is taken even if every entry is removed below.
    this.editionNumber = aEditionNumber;

    // Walks from the end so that removing entry i does not shift the entries still to be visited.
    for( int i = this.indexes.size() - 1; i >= 0; i-- ) {
      int oldIndex = this.indexes.getItem( i );
      int index = aBinaryIndex.findIndex( oldIndex );
      // A non-negative search result counts only if the key stored at that position equals the old
      // index.
      boolean exist = index >= 0 && aBinaryIndex.intKey( index ) == oldIndex;

      // Both hooks get the position i in the list, not the stored index. doRemove runs after the
      // entry has left the list.
      if( !exist || doCheckRemove( i ) ) {
        this.indexes.remove( i );
        doRemove( i );
      }
      else {
        // The old index is replaced by the new one. With pairs 3→1 and 7→0, the list [3,5,7]
        // becomes [1,0], and 5 is dropped.
        this.indexes.set( i, aBinaryIndex.intValue( index ) );
      }
    }
  }

  /**
   * Возвращает признак удаления данных на определенном индексе при обновлении редакции
   *
   * @param aIndex int - текущий (старый) индекс данных
   * @return boolean - признак удаления данных на определенном индексе при обновлении редакции
   *         <ul>
   *         <li>true - данные будут удалены при обновлении на указанном индексе</li>
   *         <li>false - данные НЕ будут удалены при обновлении на указанном индексе</li>
   *         </ul>
   */
  protected abstract boolean doCheckRemove( int aIndex );

  /**
   * Удаляет данные на определенном индексе
   *
   * @param aIndex int - текущий (старый) индекс данных
   */
  protected abstract void doRemove( int aIndex );

  // ------------------------------------------------------------------------------------
  // Методы для работы с хэш-таблицами
  //
  /**
   * Returns the hash code
   */
  @Override
  public int hashCode() {
    final int prime = 31;
    int result = 1;
    result = prime * result + (int)(this.editionNumber ^ (this.editionNumber >>> 32));
    result = prime * result + ((this.id == null) ? 0 : this.id.hashCode());
    result = prime * result + ((this.indexes == null) ? 0 : this.indexes.hashCode());
    return result;
  }

  /**
   * Equals
   */
  @Override
  public boolean equals( Object aOldData ) {
    if( this == aOldData ) {
      return true;
    }

    if( aOldData == null ) {
      return false;
    }

    // An exact class match is required, so instances of different subclasses are never equal.
    if( getClass() != aOldData.getClass() ) {
      return false;
    }

    S5AbstractOfflineRtData oldData = (S5AbstractOfflineRtData)aOldData;

    // Subclass fields take no part. Equal edition, id and index sequence make two objects equal.
    if( this.editionNumber != oldData.editionNumber ) {
      return false;
    }

    if( !this.id.equals( oldData.id ) ) {
      return false;
    }

    if( this.indexes.size() != oldData.indexes.size() ) {
      return false;
    }

    for( int i = 0, n = this.indexes.size(); i < n; i++ ) {
      if( this.indexes.getItem( i ) != oldData.indexes.getItem( i ) ) {
        return false;
      }
    }

    return true;
  }
}
