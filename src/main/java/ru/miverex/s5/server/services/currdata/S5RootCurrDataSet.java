/*
 * Keeps the service-wide root set of current data, holding for each signal code a data info, a
 * current value and a receive timestamp, and notifies listeners when values change. doAddCods
 * builds a new edition from preloaded infos or from infos fetched from the service, then doAdded
 * fills default values and zero timestamps for the appended entries. doRemoved keeps only the
 * timestamps of entries whose old reference count is positive. doSetValue and doSetValues update
 * timestamps and values under the read lock of lock() and fire a change event after unlocking,
 * only if some value differed. Parent index mapping is the identity.
 */
package ru.miverex.s5.server.services.currdata;

import java.util.Map;

import javax.ejb.NoSuchEJBException;

import org.apache.log4j.Logger;

import ru.miverex.s5.common.IS5CommonResources;
import ru.miverex.s5.common.services.currdata.IReadCurrDataSetListener;
import ru.miverex.s5.common.services.currdata.IRtDataInfo;
import ru.miverex.s5.common.services.currdata.IRtDataSetListener;
import ru.miverex.s5.common.services.currdata.impl.S5CurrDataSetEdition;
import ru.miverex.s5.common.services.currdata.impl.S5ReadCurrDataSet;
import ru.miverex.s5.common.services.currdata.impl.S5RtDataSet;
import ru.miverex.s5.common.services.histdata.Cod;
import ru.miverex.s5.utils.WrapperLog4jLogger;
import ru.miverex.s5.utils.threads.impl.S5Lockable;
import ru.miverex.tslib.datavalue.IAtomicValue;
import ru.miverex.tslib.error.TsIllegalArgumentRtException;
import ru.miverex.tslib.error.TsNullArgumentRtException;
import ru.miverex.tslib.utils.collections.CollectionsUtils;
import ru.miverex.tslib.utils.collections.IIntList;
import ru.miverex.tslib.utils.collections.IIntListEdit;
import ru.miverex.tslib.utils.collections.IList;
import ru.miverex.tslib.utils.collections.IListEdit;
import ru.miverex.tslib.utils.collections.ILongList;
import ru.miverex.tslib.utils.collections.ILongListEdit;
import ru.miverex.tslib.utils.collections.impl.ElemArrayList;
import ru.miverex.tslib.utils.collections.impl.IntArrayList;
import ru.miverex.tslib.utils.collections.impl.LongArrayList;

/**
 * Корневой набор текущих данных всего сервиса
 */
class S5RootCurrDataSet
    extends S5ReadCurrDataSet {

  /**
   * Used both as the set identifier and as the log4j logger name.
   */
  private static final String              ROOT_CURRDATA_ID = "rootCurrData";

  /**
   * Текущий сервис сессии набора текущих данных.
   */
  private final IS5CurrDataServiceSingleton currDataService;

  /**
   * Consulted by doAddCods before asking the service; null means no preload, and a non-null map
   * makes every doAddCods call count as a change.
   */
  private Map<Cod, IRtDataInfo>            preLoadInfoes;
  /**
   * Время получения и прихода текущих данных
   */
  private LongArrayList                    timestamps       = new LongArrayList();
  /**
   * Edition returned by doAddCods; it is replaced only when something changed, so it starts from
   * the edition built for number 0.
   */
  private S5CurrDataSetEdition             rootEdition      =
      (S5CurrDataSetEdition)doCreateEditionImpl( 0 );

  /**
   * A null service is rejected before anything is stored.
   */
  S5RootCurrDataSet( IS5CurrDataServiceSingleton aCurrDataService ) {
    super( ROOT_CURRDATA_ID );
    TsNullArgumentRtException.checkNull( aCurrDataService );
    currDataService = aCurrDataService;
    setLogger( new WrapperLog4jLogger( Logger.getLogger( ROOT_CURRDATA_ID ) ) );
  }

  /**
   * Установка предзагруженной информации. При последующем вызове doAddCods полученная информация об объектах
   * используется для добавления.
   *
   * @param aInfoes Карта информаций
   */
  void setPreLoadInfoes( Map<Cod, IRtDataInfo> aInfoes ) {
    // The map is stored as given and stays in effect for every later doAddCods call until it is
    // replaced.
    preLoadInfoes = aInfoes;
  }

  /**
   * Принудительное удаление переданных кодов.
   *
   * @param aCods {@link IList}&lt;{@link Cod}&gt; Список кодов сигналов
   */
  void removeCodsWithForce( IList<Cod> aCods ) {
    TsNullArgumentRtException.checkNull( aCods );
    // Passes true as the force flag; doCanNonForceRemoving in this class returns false for every
    // index.
    removeCods( aCods, true );
  }

  /**
   * Программная установка признака "устаревшие" у переданных объектов
   *
   * @param aObjIds {@link ILongList} Множество ид. объектов, для которых требуется выставить в признак устаревших
   *          сигналов
   */
  void setWriteEmpty( ILongList aObjIds ) {
    TsNullArgumentRtException.checkNull( aObjIds );
    S5Lockable.tryLockRead( this.lock() );
    try {
      // Capacity equals the number of infos, an upper bound on how many indexes can match.
      IIntListEdit indexes = new IntArrayList( infoes().size() );
      IList<Cod> cods = unsynchronizedCods();
      int n = cods.size();
      for( int index = 0; index < n; index++ ) {
        Cod cod = cods.get( index );
        // Example: objIds {5} and cods [(5,a),(7,b),(5,c)] collect indexes [0,2].
        if( aObjIds.has( cod.objId() ) ) {
          indexes.add( index );
        }
      }
      // Empty value and timestamp lists are passed; if this reaches doSetValues, each listed index
      // gets its default value and the current time.
      write( edition().editionNumber(), indexes, IList.EMPTY, ILongList.EMPTY );
    }
    finally {
      S5Lockable.unlockRead( this.lock() );
    }
  }

  @Override
  protected S5CurrDataSetEdition doAddCods( IList<Cod> aCods, IList<Cod> aUserCods ) {
    // Copies the current infos and appends new ones at the end, so the indexes of existing entries
    // do not move.
    IListEdit<IRtDataInfo> infoes = new ElemArrayList<>( unsynchronizedInfoes() );
    StringBuilder errSb = new StringBuilder();
    boolean changed = preLoadInfoes != null;
    for( Cod cod : aCods ) {
      // A code missing from the preload map falls back to a query to the service.
      IRtDataInfo info = preLoadInfoes != null ? preLoadInfoes.get( cod ) : null;
      if( info == null ) {
        try {
          info = currDataService.getCurrDataInfo( cod.objId(), cod.dataId() );
          changed = true;
        }
        catch( TsIllegalArgumentRtException e ) {
          // The failing code is skipped and its cause collected, so every failure is reported in
          // one exception.
          errSb.append( IS5CommonResources.cause( e ) + '\n' );
          continue;
        }
      }
      infoes.add( info );
      logger().debug( "%s. Добавление в корневой набор текущих данных", info ); //$NON-NLS-1$
    }
    String errMsg = errSb.toString();
    // Any failure throws before rootEdition is replaced, so none of the codes from this call are
    // added, not even the ones that resolved.
    if( errMsg.length() > 0 ) {
      throw new TsIllegalArgumentRtException(
          "Ошибка добавления данных в набор %s. Причина: %s", id(), errMsg ); //$NON-NLS-1$
    }
    if( changed ) {
      // The number is one above the current edition, for example 3 becomes 4.
      rootEdition = new S5CurrDataSetEdition( edition().editionNumber() + 1, infoes );
    }
    // Without a change, for example empty aCods and no preload, the previous edition is returned
    // unchanged.
    return rootEdition;
  }

  @Override
  protected S5CurrDataSetEdition doRemoveCods( IList<Cod> aCods, IList<Cod> aUserCods, boolean aForce ) {
    // Removal never builds a new edition; the current one is returned as is.
    return (S5CurrDataSetEdition)edition();
  }

  @Override
  protected boolean doCanNonForceRemoving( int aIndex ) {
    // Non-forced removal is refused for every index of the root set.
    return false;
  }

  @Override
  protected void doAdded( IList<Cod> aCods ) {
    // Добавление в текущий список текущих данных заданных по параметрам сигналов
    int oldSize = unsynchronizedValues().size();
    // The old size is captured before super appends values, so the loop below touches only the new
    // entries; with oldSize 4 and two codes it fills indexes 4 and 5.
    super.doAdded( aCods );
    // Предварительное заполнение значений для каждого сигнала
    for( int index = oldSize; index < oldSize + aCods.size(); index++ ) {
      // Each new entry gets the default value taken from its own info.
      IAtomicValue initValue = defaultValue( unsynchronizedInfoes(), index );
      unsynchronizedValues().set( index, initValue );
    }
    // Выделяем память под сохранение времени прихода данных
    timestamps.ensureCapacity( timestamps.size() + aCods.size() );
    for( int n = aCods.size(), index = 0; index < n; index++ ) {
      // Zero marks data not yet received; getStampTimes reports it as 0.
      timestamps.add( 0l );
    }
  }

  @Override
  protected void doRemoved( IIntList aOldRefCounts, int aNewSize ) {
    super.doRemoved( aOldRefCounts, aNewSize );
    // Удаление текущих значений для переданных индексаов
    LongArrayList newTimestamps = new LongArrayList( aNewSize );
    // Assumes aOldRefCounts is aligned with the old indexes; counts [1,0,2] keep the timestamps of
    // entries 0 and 2, in order.
    for( int n = aOldRefCounts.size(), index = 0; index < n; index++ ) {
      int refCount = aOldRefCounts.getItem( index );
      if( refCount > 0 ) {
        newTimestamps.add( timestamps.getItem( index ) );
      }
    }
    timestamps = newTimestamps;
  }

  @Override
  protected int doGetParentIndex( int aIndex ) {
    // The root has no parent, so each index maps to itself.
    return aIndex;
  }

  @Override
  protected IIntList doGetParentIndexes( IIntList aIndexes ) {
    return aIndexes;
  }

  @Override
  protected boolean doSetValue( long aParentEditionNumber, int aIndex, IAtomicValue aValue, long aTimestamp ) {
    boolean needNotify = false;
    S5Lockable.tryLockRead( this.lock() );
    try {
      // A zero timestamp is replaced with the current time.
      timestamps.set( aIndex, aTimestamp != 0 ? aTimestamp : System.currentTimeMillis() );
      IListEdit<IAtomicValue> values = unsynchronizedValues();
      if( !values.get( aIndex ).equals( aValue ) ) {
        // Значения отличаются - необходимо дополнительно оповестить получателей об
        // изменении
        values.set( aIndex, aValue );
        needNotify = true;
      }
    }
    finally {
      S5Lockable.unlockRead( this.lock() );
    }
    if( needNotify ) {
      // The event is fired after the lock is released, and only when the value actually changed.
      fireCurrDataValuesChangeEvent( CollectionsUtils.intArrayToList( new int[] { aIndex } ), new ElemArrayList<>( aValue ) );
    }
    // Always reports success, whether or not the value changed.
    return true;
  }

  @Override
  protected boolean doSetValues( long aParentEditionNumber, IIntList aIndexes, IList<IAtomicValue> aValues,
      ILongList aTimestamps ) {
    int n = aValues.size();
    boolean needNotify = false;
    IListEdit<IAtomicValue> newValues = new ElemArrayList<>();
    S5Lockable.tryLockRead( this.lock() );
    try {
      long currTime = System.currentTimeMillis();
      // With no timestamps given, every index receives the same current time.
      boolean needAutoTimestamp = aTimestamps.size() <= 0;
      IListEdit<IAtomicValue> values = unsynchronizedValues();
      IList<IRtDataInfo> infoes = unsynchronizedInfoes();
      // The loop count follows aIndexes, not aValues.
      n = aIndexes.size();
      for( int index = 0; index < n; index++ ) {
        int codIndex = aIndexes.getItem( index );
        long timestamp = needAutoTimestamp ? 0 : aTimestamps.getItem( index );
        timestamps.set( codIndex, timestamp != 0 ? timestamp : currTime );
        IAtomicValue oldValue = values.get( codIndex );
        // An empty value list resets each index to its default value, as setWriteEmpty relies on.
        IAtomicValue newValue = aValues.size() > 0 ? aValues.get( index ) : defaultValue( infoes, codIndex );
        // Every new value is collected, unchanged ones included, so the event pairs each entry of
        // aIndexes with a value.
        newValues.add( newValue );
        if( !oldValue.equals( newValue ) ) {
          values.set( codIndex, newValue );
          needNotify = true;
        }
      }
    }
    finally {
      S5Lockable.unlockRead( this.lock() );
    }
    if( needNotify ) {
      fireCurrDataValuesChangeEvent( aIndexes, newValues );
    }
    return true;
  }

  @Override
  public ILongList getStampTimes( IList<Cod> aCods ) {
    TsNullArgumentRtException.checkNull( aCods );
    S5Lockable.tryLockRead( this.lock() );
    try {
      IList<Cod> cods = unsynchronizedCods();
      ILongListEdit retTimes = new LongArrayList( aCods.size() );
      for( Cod cod : aCods ) {
        int index = cods.indexOf( cod );
        // Unknown codes yield 0, the same as data never received.
        long timestamp = index >= 0 ? timestamps.getItem( index ) : 0;
        retTimes.add( timestamp );
      }
      return retTimes;
    }
    finally {
      S5Lockable.unlockRead( this.lock() );
    }
  }

  @Override
  protected void doHandleListenerError( S5RtDataSet<IRtDataInfo, S5ReadCurrDataSet> aSource,
      IRtDataSetListener aListener, Throwable aError ) {
    super.doHandleListenerError( aSource, aListener, aError );
    // After the base handling, a listener failing with NoSuchEJBException is removed.
    if( aError instanceof NoSuchEJBException ) {
      // Удаление слушателя по коду ошибки
      removeReadCurrDataSetListener( (IReadCurrDataSetListener)aListener );
    }
  }

  /**
   * No values are queried; the set is only marked ready.
   */
  @Override
  protected void doAsyncQueryValues( IList<Cod> aCods ) {
    // Установка признака «готово»
    setReady( true );
  }
}
