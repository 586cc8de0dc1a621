package ru.miverex.s5.common.services.currdata.impl;

import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

import ru.miverex.s5.common.services.currdata.IRtDataInfo;
import ru.miverex.s5.common.services.currdata.IRtDataSet;
import ru.miverex.s5.common.services.currdata.IRtDataSetEdition;
import ru.miverex.s5.common.services.currdata.IRtDataSetListener;
import ru.miverex.s5.common.services.histdata.Cod;
import ru.miverex.s5.utils.WrapperLog4jLogger;
import ru.miverex.s5.utils.indexes.IIntIntIndex;
import ru.miverex.s5.utils.indexes.IIntIntIndexEdit;
import ru.miverex.s5.utils.indexes.impl.BinaryIndexUtils;
import ru.miverex.s5.utils.threads.impl.S5Lockable;
import ru.miverex.s5.utils.threads.impl.S5ThreadUtils;
import ru.miverex.tslib.datavalue.EAtomicType;
import ru.miverex.tslib.datavalue.errors.DvTypeCastRtException;
import ru.miverex.tslib.error.TsIllegalArgumentRtException;
import ru.miverex.tslib.error.TsIllegalStateRtException;
import ru.miverex.tslib.error.TsInternalErrorRtException;
import ru.miverex.tslib.error.TsNullArgumentRtException;
import ru.miverex.tslib.error.TsUnderDevelopmentRtException;
import ru.miverex.tslib.strids.StridUtils;
import ru.miverex.tslib.utils.collections.IIntList;
import ru.miverex.tslib.utils.collections.IIntListEdit;
import ru.miverex.tslib.utils.collections.IList;
import ru.miverex.tslib.utils.collections.IListEdit;
import ru.miverex.tslib.utils.collections.impl.ElemArrayList;
import ru.miverex.tslib.utils.collections.impl.IntArrayList;
import ru.miverex.tslib.utils.logs.ILogger;
import ru.miverex.tslib.utils.misc.StringUtils;

/**
 * Базовый класс для реализации текущих данных для набора пар {@link Cod}&lt;{@link IRtDataInfo}&gt;
 *
 * @param <I>
 *            - конкретная реализация {@link IRtDataInfo}
 * @param <P>
 *            - конкретная реализация родительского набора, должен наследовать {@link S5RtDataSet}<I, ?>
 */
public abstract class S5RtDataSet<I extends IRtDataInfo, P extends S5RtDataSet<I, ?>>
    implements IRtDataSet<I>, IRtDataSetListener {

  private final String id;
  // Родительский набор курентдаты
  private final P      parent;

  // Номер редакции родительского набора
  private long parentEditionNumber;

  /**
   * cods, infoes, parentIndexes and refCounts are parallel lists. Position i in each describes the
   * same entry, and they are always resized together.
   */
  private ElemArrayList<Cod>       cods             = new ElemArrayList<>();
  /**
   * Shared by every set with no cods. codIndexes is only ever replaced, never modified, which is
   * what allows the sharing.
   */
  private static final Map<Cod, Integer>  EMPTY_MAP        = new HashMap<>();
  private Map<Cod, Integer>         codIndexes       = new HashMap<>();
  private ElemArrayList<I>         infoes = new ElemArrayList<>();

  private IntArrayList             parentIndexes    = new IntArrayList();

  /**
   * Maps an index in the parent set to the index of the same entry in this set.
   */
  private IIntIntIndex             binaryParentIndex     = BinaryIndexUtils.createIntIntIndex( new int[0], new int[0] );

  /**
   * Number of outstanding addCods() references per entry. An entry is dropped when its count
   * reaches 0.
   */
  private IntArrayList             refCounts        = new IntArrayList();

  /**
   * Created by a field initializer with edition number 0, so the subclass implementation runs
   * before subclass constructors do.
   */
  private IRtDataSetEdition<I>    edition          = doCreateEditionImpl( 0 );

  private final S5Lockable         lock             = new S5Lockable();
  private final S5Lockable         listenersLock    = new S5Lockable();
  private final IListEdit<IRtDataSetListener> listeners        = new ElemArrayList<>();

  private volatile boolean         closed;

  private ILogger                  logger           = new WrapperLog4jLogger( Logger.getLogger( getClass().getName() ) );

  /**
   * Конструктор
   *
   * @param aId - строковый идентификатор набора.
   */
  @SuppressWarnings( { "unused" } )
  public S5RtDataSet( String aId ) {
    TsNullArgumentRtException.checkNulls( aId );
    // An empty id is accepted. Any other id must be a valid id path.
    if( !aId.equals( StringUtils.EMPTY_STRING ) ) {
      StridUtils.checkValidIdPath( aId );
    }

    id = aId;
    parent = null;
  }

  // ------------------------------------------------------------------------------------
  // Конструктор
  //

  /**
   * Конструктор
   *
   * @param aId - строковый идентификатор набора.
   * @param aParent - родительский набор курентдаты
   */
  @SuppressWarnings( "unchecked" )
  public S5RtDataSet( String aId, P aParent ) {
    TsNullArgumentRtException.checkNulls( aId, aParent );
    if( !aId.equals( StringUtils.EMPTY_STRING ) ) {
      StridUtils.checkValidIdPath( aId );
    }

    id = aId;
    parent = aParent;
    // The child starts in step with the parent's current edition and follows it through the
    // listener registration below.
    parentEditionNumber = aParent.edition().editionNumber();

    // From here on, every parent edition change arrives through onDataSetCodsChanged().
    parent.addRtDataSetListener( this );
  }

  // ------------------------------------------------------------------------------------
  // Общие методы набора
  //

  public final String id() {
    return id;
  }

  public final IRtDataSetEdition<I> edition() {
    S5Lockable.tryLockRead( lock );
    try {
      return edition;
    }
    finally {
      S5Lockable.unlockRead( lock );
    }
  }

  public final ILogger logger() {
    return logger;
  }

  public final void setLogger( ILogger aLogger ) {
    TsNullArgumentRtException.checkNull( aLogger );
    logger = aLogger;
  }

  // ------------------------------------------------------------------------------------
  // Реализация для наследников
  //

  /**
   * Создает конкретную реализацию {@link IRtDataSetEdition}, которая будет возвращена
   * {@link IRtDataSet#edition()}.
   *
   * @param aEditionNumber <b>long</b> - номер редакции
   * @return реализация {@link IRtDataSetEdition}. Не <b>null</b>
   */
  protected abstract IRtDataSetEdition<I> doCreateEditionImpl( long aEditionNumber );

  /**
   * Должна быть переопределена, если необходимо выполнять действия при добавлении новых данных в набор.
   * <p>
   * Реализация базового класса не имеет действий.
   *
   * @param aCods - Список добавленных данных
   */
  protected void doAdded( IList<Cod> aCods ) {
    // empty
  }

  /**
   * Вызывается после удаления данных из набора.
   * <p>
   * Реализация базового класса не имеет действий.
   *
   * @param aOldRefCounts - счетчики ссылок до удаления
   * @param aNewSize - количество данных в наборе после удаления
   */
  protected void doRemoved( IIntList aOldRefCounts, int aNewSize ) {
    // empty
  }

  /**
   * Должна быть переопределена, если набор не имеет родительского.
   * <p>
   * Реализация базового класса выбрасывает {@link TsUnderDevelopmentRtException}.
   *
   * @param aCods <i>IList<Cod></i> добавляемых курентдаты
   * @param aUserCods <i>IList<Cod></i> Исходный список сгенерированный прикладным кодом
   * @return <i>IRtDataSetEdition<I></i>
   */
  protected IRtDataSetEdition<I> doAddCods( IList<Cod> aCods, IList<Cod> aUserCods ) {
    throw new TsUnderDevelopmentRtException(
        "Для наборов не имеющих родительский набор метод doAddCods() требует обязательного переопределения" );
  }

  /**
   * Должна быть переопределена, если набор не имеет родительского.
   * <p>
   * Реализация базового класса выбрасывает {@link TsUnderDevelopmentRtException}.
   *
   * @param aCods <i>IList<Cod></i> удаляемых курентдаты
   * @param aUserCods <i>IList<Cod></i> Исходный список сгенерированный прикладным кодом
   * @param aForce <b>boolean</b>, <b>true</b> - выполнить удаление элементов невзирая на их счетчик ссылок
   * @return <i>IRtDataSetEdition<I></i>
   */
  protected IRtDataSetEdition<I> doRemoveCods( IList<Cod> aCods, IList<Cod> aUserCods, boolean aForce ) {
    throw new TsUnderDevelopmentRtException(
        "Для наборов не имеющих родительский набор метод doRemoveCods() требует обязательного переопределения" );
  }

  /**
   * Должен быть переопределен если необходимо проверять данные при удалении без флага force.
   * <p>
   * Подробнее см. {@link #removeCods(IList)}
   *
   * @param aIndex - индекс удаляемого данного в кэше.
   * @return - <code>true</code> - если данное можно удалить.
   */
  protected boolean doCanNonForceRemoving( int aIndex ) {
    return true;
  }

  /**
   * Должен быть переопределен, если необходимо выполнять действия при обновлении информации по текущему данному.
   * <p>
   * Реализация базового класса не имеет действий.
   *
   * @param aIndex - индекс данного, информация по которому изменилась.
   * @param aOldInfo - старая информация по данному
   * @param aNewInfo - новая информация по данному
   */
  protected void doUpdateInfo( int aIndex, I aOldInfo, I aNewInfo ) {
    // empty
  }

  /**
   * Должен быть переопределен, если набор не имеет родительского.
   * <p>
   * Реализация базового класса для набора с родительским вызывает {@link #onParentEditionEvent(IRtDataSetEdition)},
   * для набора без родительского выбрасывает {@link TsUnderDevelopmentRtException}.
   */
  protected void doValidation() {
    if( parent != null ) {
      // A child set resynchronizes against whatever edition the parent has right now.
      onParentEditionEvent( parent.edition() );
      return;
    }
    throw new TsUnderDevelopmentRtException(
        "Для наборов не имеющих родительский набор метод doValidation() требует обязательного переопределения" );
  }

  /**
   * Исходный код для наборов имеющих родительский набор.
   *
   * @param aIndex - индекс кода
   * @return - индекс данного в родительском наборе
   * @throws TsIllegalArgumentRtException - неверный индекс
   */
  protected int doGetParentIndex( int aIndex ) {
    checkIndex( aIndex );
    return parentIndexes.getItem( aIndex );
  }

  /**
   * Исходный код для наборов имеющих родительский набор.
   *
   * @param aIndexes - список индексов данных
   * @return - Список индексов в родительском наборе.
   * @throws TsIllegalArgumentRtException - неверный индекс
   */
  protected IIntList doGetParentIndexes( IIntList aIndexes ) {
    TsNullArgumentRtException.checkNull( aIndexes );
    IIntListEdit retValue = new IntArrayList( aIndexes.size() );
    int n = aIndexes.size();
    for( int index = 0; index < n; index++ ) {
      int codIndex = aIndexes.getItem( index );
      // The first out-of-range index throws, and no partial result is returned.
      checkIndex( codIndex );
      retValue.add( parentIndexes.getItem( codIndex ) );
    }
    return retValue;
  }

  /**
   * Отправляет всем зарегистрированным слушателям уведомления {@link IRtDataSetListener#onDataSetCodsChanged(IRtDataSet)}
   * .
   * <p>
   * Вызывается после изменения редакции набора.
   */
  protected void doFireDataSetCodsChangeEvent() {
    // A failing listener does not stop delivery to the others. If the error handler itself throws,
    // that error is only logged.
    for( IRtDataSetListener listener : S5ThreadUtils.threadSafeList( listeners, listenersLock ) ) {
      try {
        listener.onDataSetCodsChanged( this );
      }
      catch( Throwable listenerError ) {
        try {
          doHandleListenerError( this, listener, listenerError );
        }
        catch( Throwable e ) {
          logger.error( e );
        }
      }
    }
  }

  /**
   * Отправляет всем зарегистрированным слушателям уведомления {@link IRtDataSetListener#onBeforeClose(IRtDataSet)}.
   * <p>
   * Вызывается перед очисткой набора.
   */
  protected void doFireBeforeCloseEvent() {
    for( IRtDataSetListener listener : S5ThreadUtils.threadSafeList( listeners, listenersLock ) ) {
      try {
        listener.onBeforeClose( this );
      }
      catch( Throwable listenerError ) {
        try {
          doHandleListenerError( this, listener, listenerError );
        }
        catch( Throwable e ) {
          logger.error( e );
        }
      }
    }
  }

  /**
   * Вызывается при возникновении исключительной ситуации в слушателе при рассылке событий
   * {@link #doFireDataSetCodsChangeEvent()} или {@link #doFireBeforeCloseEvent()}.
   * <p>
   * Необходимо для регистрации ошибок, полученных от слушателей. Специфику действий определяет конкретная реализация.
   * В базовом классе записывает ошибку в журнал.
   *
   * @param aSource - источник, в котором произошла ошибка
   * @param aListener - слушатель, сгенерировавший ошибку
   * @param aError - ошибка
   */
  protected void doHandleListenerError( S5RtDataSet<I, P> aSource, IRtDataSetListener aListener,
      Throwable aError ) {
    TsNullArgumentRtException.checkNulls( aSource, aListener, aError );
    logger.error( aError );
  }

  // ------------------------------------------------------------------------------------
  // Для наследников
  //

  protected final boolean hasParent() {
    if( parent != null ) {
      return true;
    }
    return false;
  }

  protected final P getParent() {
    TsIllegalStateRtException.checkFalse( hasParent() );
    return parent;
  }

  /**
   * Устанавливает новую редакцию {@link S5RtDataSet}.
   * <p>
   * Устанавливает новый редакции {@link IRtDataSetEdition#editionNumber()}. Генерирует события
   * {@link IRtDataSetListener#onDataSetCodsChanged(IRtDataSet)}. Для пересоздания редакции используется
   * {@link #doCreateEditionImpl(long)}.
   * <p>
   * Если номер редакции не изменился, ничего не делает.
   *
   * @param aEditionNumber - номер редакции
   */
  protected final void setEditionNumber( long aEditionNumber ) {
    S5Lockable.tryLockWrite( lock );
    try {
      // Setting the same number does nothing and fires no event.
      if( aEditionNumber == edition.editionNumber() ) {
        return;
      }
      edition = doCreateEditionImpl( aEditionNumber );
    }
    finally {
      S5Lockable.unlockWrite( lock );
    }
    // Fired outside the lock, and only when the edition was actually replaced.
    fireDataSetCodsChangeEvent();
  }

  /**
   * Возвращает номер записанной редакции родительского набора {@link S5RtDataSet}.
   *
   * @return <b>long</b> - номер редакции
   */
  protected final long parentEditionNumber() {
    return parentEditionNumber;
  }

  /**
   * Установка новой родительской редакции.
   * <p>
   * Собственная редакция при этом остается прежней.
   *
   * @param aParentEditionNumber - номер родительской редакции
   */
  protected final void setParentEditionNumber( long aParentEditionNumber ) {
    parentEditionNumber = aParentEditionNumber;
  }

  /**
   * Обрабатывает событие создания новой редакции в родительском наборе текущих данных.
   * <p>
   * Данные, которые больше не присутствуют в новой редакции родительского набора текущих данных, удаляются
   * независимо от счетчика ссылок {@link #refCounts}.
   * <p>
   * Вызывается из {@link #doValidation()}.
   *
   * @param aParentEdition - новая редакция родительского набора
   * @return <b>boolean</b> - признак успешной обработки события и внесении соответствующих изменений в редакцию
   */
  protected boolean onParentEditionEvent( IRtDataSetEdition<I> aParentEdition ) {
    TsNullArgumentRtException.checkNull( aParentEdition );
    S5Lockable.tryLockWrite( lock );
    int removedCount = 0;
    try {
      parentEditionNumber = aParentEdition.editionNumber();

      // Walks every entry against the new parent edition. Entries the parent no longer has get a
      // reference count of 0, whatever it was, so remove() drops them. The rest take the parent's
      // current info and parent index.
      for( int index = cods.size() - 1; index >= 0; index-- ) {
        Cod cod = cods.get( index );
        int parentIndex = aParentEdition.indexOfCod( cod );
        if( parentIndex < 0 ) {
          refCounts.set( index, 0 );
          removedCount++;
        }
        else {
          updateInfo( index, aParentEdition.infoes().get( parentIndex ) );
          parentIndexes.set( index, parentIndex );
        }
      }
      if( removedCount > 0 ) {
        // remove() compacts the parallel lists, so the indexes of the remaining entries shift.
        // codIndexes and binaryParentIndex must be rebuilt after it, never before.
        remove( removedCount );
      }
      codIndexes = createCodIndexes( cods );
      binaryParentIndex = createIntListBinaryIndex( parentIndexes );
      // The own edition number is raised on every parent event, even when nothing was removed or
      // changed.
      edition = doCreateEditionImpl( edition.editionNumber() + 1 );

      Long number = edition.editionNumber();
      Long parentNumber = parentEditionNumber;
      Integer size = infoes.size();
      logger.debug( "id = %s." +
          " Установлена новая редакция набора. number = %d, parentNumber = %d. size = %d", id, number, parentNumber,
          size );

    }
    finally {
      S5Lockable.unlockWrite( lock );
    }

    // Listeners are notified only after the write lock is released. A child's handler calls
    // doValidation(), which reads this set's edition().
    fireDataSetCodsChangeEvent();
    return true;
  }

  /**
   * Проверяет, что индекс данного находится в пределах набора.
   *
   * @param aIndex <b>int</b> - индекс проверяемого данного
   * @throws TsIllegalArgumentRtException - неверный индекс
   */
  protected final void checkIndex( int aIndex ) {

    // Valid range is 0 to size - 1. An empty set rejects every index.
    if( (aIndex >= 0) && (aIndex < cods.size()) ) {
      return;
    }
    Integer codIndexI = Integer.valueOf( aIndex );
    Integer codQttyI = Integer.valueOf( cods.size() );
    throw new TsIllegalArgumentRtException( "Неверный индекс текущего данного: index: %d, codQtty: %d", codIndexI,
        codQttyI );
  }

  /**
   * Returns the live list, not a copy.
   */
  protected final IIntList getRefsCount() {
    return refCounts;
  }

  protected void setRefsCount( IIntList aRefsCount ) {
    TsNullArgumentRtException.checkNull( aRefsCount );
    // Stored as a copy, so later changes to the argument do not reach the set.
    refCounts = new IntArrayList( aRefsCount );
  }

  /**
   * Возвращает массив индексов курентдата в родительском наборе. Имеет смысл только если набор имеет родительский набор.
   * Условием вызова метода является наличие родительского набора {@link S5RtDataSet#hasParent()}, этот факт не
   * проверяется.
   *
   * @return - массив индексов курентдата в родительском наборе.
   */
  protected final IIntList getParentIndexes() {
    return parentIndexes;
  }

  protected final IIntIntIndex binaryParentIndex() {
    return binaryParentIndex;
  }

  /**
   * Проверяет соответствие типа данного типу параметра
   *
   * @param aCod <i>Cod</i> проверяемого данного
   * @param aCodType <i>EAtomicType</i> тип параметра {@link Cod}
   * @param aValueType <i>EAtomicType</i> тип проверяемого значения
   *
   * @throws DvTypeCastRtException
   */
  protected static void checkType( Cod aCod, EAtomicType aCodType, EAtomicType aValueType ) {
    // NONE on either side accepts any value type. Otherwise the types must match exactly.
    boolean isCorrectType = (aValueType == EAtomicType.NONE) || (aCodType == EAtomicType.NONE)
        || (aValueType == aCodType);
    if( !isCorrectType ) {
      throw new DvTypeCastRtException(
          "Недопустимый тип значения текущего данного %s. Тип текущего данного: %s, тип значения: %s", aCod, aCodType,
          aValueType );
    }
  }

  /**
   * Удаляет текущие данные из набора
   *
   * @param aCods - <i>IList<Cod></i>
   * @param aForce - <b>boolean</b>, <b>true</b> Удаление производится невзирая на счетчик ссылок
   * @return - <i>IRtDataSetEdition<I></i> текущая редакция курентдат.
   */
  protected final IRtDataSetEdition<I> removeCods( IList<Cod> aCods, boolean aForce ) {
    TsNullArgumentRtException.checkNull( aCods );

    // Cods passed on to the parent for removal, i.e. those whose last reference goes.
    IListEdit<Cod> removingCods = new ElemArrayList<>( aCods.size() );
    // Distinct requested cods that are present in this set. Unknown cods and repeats are skipped.
    Map<Cod, Boolean> removeCodsMap = new HashMap<>();

    IRtDataSetEdition<I> newEdition = null;

    S5Lockable.tryLockWrite( lock );
    int removedCount = 0;
    try {
      // An empty request returns the current edition without logging or events.
      if( aCods.size() == 0 ) {
        return edition;
      }
      Long edtionNumber = edition.editionNumber();
      Long parentNumber = parentEditionNumber;
      Integer size = infoes.size();
      Integer incomingSize = aCods.size();
      logger.debug( "id = %s. Начинается удаление данных из набора (before). " +
          " number = %d, parentNumber = %d. size = %d. Удаляемых данных: %d", id, edtionNumber, parentNumber, size,
          incomingSize );
      // Формируем список наименований параметров, которые действительно надо удалить из родительского набора.
      for( Cod cod : aCods ) {
        Integer index = codIndexes.get( cod );
        if( index == null ) {
          continue;
        }
        if( removeCodsMap.containsKey( cod ) ) {
          continue;
        }
        removeCodsMap.put( cod, Boolean.TRUE );
        // Only entries whose last reference is being dropped (count 1), or all of them when
        // forced, are passed on for removal from the parent. Entries still held by other callers
        // stay in the parent.
        if( aForce || ((refCounts.getItem( index.intValue() ) == 1) && doCanNonForceRemoving( index.intValue() )) ) {
          removingCods.add( cod );
        }
      }

      // Удаление данных из родительского набора
      long newParentEditionNumber = parentEditionNumber;
      if( parent != null ) {
        // The one-argument overload removes without force, so the parent applies its own reference
        // counting to these cods.
        parent.removeCods( removingCods );
        newParentEditionNumber = parent.edition().editionNumber();
      }
      else {
        IRtDataSetEdition<I> parentEdition = doRemoveCods( removingCods, aCods, aForce );
        newParentEditionNumber = parentEdition.editionNumber();
      }
      parentEditionNumber = newParentEditionNumber;

      // Удаление текущих данных из собственного набора
      for( Cod cod : removeCodsMap.keySet() ) {
        int index = cods.indexOf( cod );
        if( index < 0 ) {
          continue;
        }
        // With force the count drops straight to 0. Otherwise it is decremented and floored at 0,
        // e.g. 3 becomes 2 and the entry stays, 1 becomes 0 and the entry is removed.
        int count = (aForce) ? 0 : Math.max( refCounts.getItem( index ) - 1, 0 );
        refCounts.set( index, count );
        if( count > 0 ) {
          continue;
        }
        // When a subclass refuses a non-forced removal, the count is restored to 1 so the entry
        // survives remove(), which keeps only counts above 0.
        if( !(aForce || doCanNonForceRemoving( index )) ) {
          refCounts.set( index, 1 );
          logger.error( "%s. Отказ от непринудительного удаления данного %s из набора", id(), cod );
          continue;
        }
        // removedCount must equal the number of zero counts. remove() sizes the new lists from it
        // and stops copying once that size is reached.
        removedCount++;
      }
      if( removedCount > 0 ) {
        remove( removedCount );
        codIndexes = createCodIndexes( cods );
        binaryParentIndex = createIntListBinaryIndex( parentIndexes );
        edition = doCreateEditionImpl( edition.editionNumber() + 1 );
      }
      // The edition is captured while still locked, so the caller receives the edition this call
      // produced.
      newEdition = edition;
      edtionNumber = edition.editionNumber();
      parentNumber = parentEditionNumber;
      size = infoes.size();
      logger.debug( "id = %s. Завершено удаление данных из набора (after). " +
          " number = %d, parentNumber = %d. size = %d. Удаляемых данных: %d", id, edtionNumber, parentNumber, size,
          incomingSize );
    }
    finally {
      S5Lockable.unlockWrite( lock );
    }

    // Listeners are notified only when entries were actually dropped.
    if( removedCount > 0 ) {
      fireDataSetCodsChangeEvent();
    }
    return newEdition;
  }

  protected final IList<IRtDataSetListener> getRtDataSetListeners() {
    return S5ThreadUtils.threadSafeList( listeners, listenersLock );
  }

  protected final void addRtDataSetListener( IRtDataSetListener aListener ) {
    S5Lockable.tryLockWrite( listenersLock );
    try {
      // A listener registered twice still receives each event once.
      if( !listeners.hasElem( aListener ) ) {
        listeners.add( aListener );
      }
    }
    finally {
      S5Lockable.unlockWrite( listenersLock );
    }
  }

  protected final void removeRtDataSetListener( IRtDataSetListener aListener ) {
    S5Lockable.tryLockWrite( listenersLock );
    try {
      listeners.remove( aListener );
    }
    finally {
      S5Lockable.unlockWrite( listenersLock );
    }
  }

  // ------------------------------------------------------------------------------------
  // IRtDataSet
  //

  protected final S5Lockable lock() {
    return lock;
  }

  /**
   * Внимание. Работать только под защитой блокировки lock. Возвращает непосредственно список текущих данных
   *
   * @return - <i>IList</i>
   */
  protected final IList<Cod> unsynchronizedCods() {
    return cods;
  }

  protected final IList<I> unsynchronizedInfoes() {
    return infoes;
  }

  @Override
  public IList<Cod> cods() {
    S5Lockable.tryLockRead( lock );
    try {
      return new ElemArrayList<>( cods );
    }
    finally {
      S5Lockable.unlockRead( lock );
    }
  }

  @Override
  public int indexOfCod( Cod aCod ) {
    return edition.indexOfCod( aCod );
  }

  @Override
  public I info( int aIndex ) {
    S5Lockable.tryLockRead( lock );
    try {
      return infoes.get( aIndex );
    }
    finally {
      S5Lockable.unlockRead( lock );
    }
  }

  public final IList<I> infoes() {
    S5Lockable.tryLockRead( lock );
    try {
      return new ElemArrayList<>( infoes );
    }
    finally {
      S5Lockable.unlockRead( lock );
    }
  }

  @Override
  public IRtDataSetEdition<I> addCods( IList<Cod> aCods ) {
    TsNullArgumentRtException.checkNull( aCods );

    IRtDataSetEdition<I> newEdition = null;
    boolean changed = false;
    S5Lockable.tryLockWrite( lock );
    try {
      // An empty request returns the current edition without contacting the parent.
      if( aCods.size() == 0 ) {
        return edition;
      }

      Long editionNumber = edition.editionNumber();
      Long parentNumber = parentEditionNumber;
      Integer size = infoes.size();
      Integer incomingSize = aCods.size();
      logger.debug( "id = %s. Начинается добавление новых данных в набор (before). " +
          " number = %d, parentNumber = %d. size = %d. Добавляемых данных: %d", id, editionNumber, parentNumber, size,
          incomingSize );

      // Формируем список курентдата, которые действительно запрашиваем у родительского набора
      IListEdit<Cod> newCods = new ElemArrayList<>( aCods.size() );
      Map<Cod, Boolean> newCodsMap = new HashMap<>();
      for( Cod cod : aCods ) {
        Integer index = codIndexes.get( cod );
        if( newCodsMap.containsKey( cod ) ) {
          continue;
        }
        newCodsMap.put( cod, Boolean.TRUE );
        if( index != null ) {
          continue;
        }
        newCods.add( cod );
      }

      // Добавление данных из родительского набора
      IRtDataSetEdition<I> parentEdition = null;
      long newParentEditionNumber = parentEditionNumber;
      IList<I> parentInfoes = IList.EMPTY;
      // A root set always reaches doAddCods(), even with no new cods, and also gets the caller's
      // original list. A child asks its parent only when something is actually new.
      if( (newCods.size() > 0) || (parent == null) ) {
        parentEdition = (parent != null) ? parent.addCods( newCods ) : doAddCods( newCods, aCods );
        newParentEditionNumber = parentEdition.editionNumber();
        parentInfoes = parentEdition.infoes();
      }
      parentEditionNumber = newParentEditionNumber;

      // Сешиваем собственный и родительский списки
      int newSize = cods.size() + newCods.size();
      cods.ensureCapacity( newSize );
      parentIndexes.ensureCapacity( newSize );
      infoes.ensureCapacity( newSize );
      refCounts.ensureCapacity( newSize );
      int n = newCods.size();
      for( int index = 0; index < n; index++ ) {
        Cod cod = newCods.get( index );
        cods.add( cod );
        // Each new cod is expected to be in the returned parent edition. Its parent index is used
        // directly to fetch the info.
        int parentIndex = parentEdition.indexOfCod( cod );
        parentIndexes.add( parentIndex );
        I info = parentInfoes.get( parentIndex );
        infoes.add( info );
        // New entries start at 0 and reach 1 in the increment loop below, together with any repeat
        // requests for cods already present.
        refCounts.add( 0 );
      }

      // Called before the indexes are rebuilt, and also when the list is empty.
      doAdded( newCods );
      changed = newCods.size() > 0;
      if( changed ) {
        // Must run before the increment loop. That loop looks up newly added cods in codIndexes
        // and would find nothing for them otherwise.
        codIndexes = createCodIndexes( cods );
        binaryParentIndex = createIntListBinaryIndex( parentIndexes );
        edition = doCreateEditionImpl( edition.editionNumber() + 1 );
      }
      // Инкрементируем счетчики ссылок
      for( Cod cod : newCodsMap.keySet() ) {
        int index = codIndexes.get( cod ).intValue();
        int newCount = refCounts.getItem( index ) + 1;
        refCounts.set( index, newCount );
      }
      newEdition = edition;
      editionNumber = edition.editionNumber();
      parentNumber = parentEditionNumber;
      size = infoes.size();
      logger.debug( "id = %s. Завершено добавление новых данных в набор (after). " +
          " number = %d, parentNumber = %d. size = %d. Добавляемых данных: %d", id, editionNumber, parentNumber, size,
          incomingSize );
    }
    finally {
      S5Lockable.unlockWrite( lock );
    }
    // No event when every requested cod was already present and only reference counts changed.
    if( changed ) {
      fireDataSetCodsChangeEvent();
    }

    return newEdition;

  }

  @Override
  public IRtDataSetEdition<I> removeCods( IList<Cod> aCods ) {
    return removeCods( aCods, false );
  }

  @Override
  public boolean isClosed() {
    return closed;
  }

  // ------------------------------------------------------------------------------------
  // IRtDataSetListener
  //

  @Override
  public void onDataSetCodsChanged( IRtDataSet<?> aParent ) {
    // Only a child set listens, and only to its parent, so a root set treats this call as an
    // internal error.
    if( parent == null ) {
      throw new TsInternalErrorRtException(
          "Сообщение может придти только от родительского набора" );
    }
    doValidation();
  }

  @Override
  public void onBeforeClose( IRtDataSet<?> aRtDataSet ) {
    // do nothing
  }

  @Override
  public void close() {
    if( closed ) {
      return;
    }
    // Set before anything else, so a second close() returns at once.
    closed = true;
    // Listeners hear about the close while the set still holds its data.
    fireBeforeCloseEvent();
    ElemArrayList<Cod> closingCods;
    S5Lockable.tryLockWrite( lock );
    try {
      // Forced removal of a copy of the list. removeCods() replaces cods while it runs.
      closingCods = new ElemArrayList<Cod>( cods );
    }
    finally {
      S5Lockable.unlockWrite( lock );
    }
    removeCods( closingCods, true );
    // Unsubscribes from the parent last, after its own cods have been released from it.
    if( parent != null ) {
      parent.removeRtDataSetListener( this );
    }
  }

  // ------------------------------------------------------------------------------------
  // Внутренняя реализация
  //

  private void remove( int aRemovedCount ) {
    if( aRemovedCount == 0 ) {
      return;
    }
    int newSize = refCounts.size() - aRemovedCount;
    ElemArrayList<Cod> newCods = new ElemArrayList<>( newSize );
    ElemArrayList<I> newInfoes = new ElemArrayList<>( newSize );
    IntArrayList newRefCounts = new IntArrayList( newSize );
    IntArrayList newParentIndexes = new IntArrayList( newSize );
    int n = refCounts.size();
    for( int index = 0; index < n; index++ ) {
      int refCount = refCounts.getItem( index );
      if( refCount > 0 ) {
        newCods.add( cods.get( index ) );
        newInfoes.add( infoes.get( index ) );
        newRefCounts.add( refCounts.getItem( index ) );
        newParentIndexes.add( parentIndexes.getItem( index ) );
        // Early exit: e.g. 5 entries with 2 removed gives newSize 3, and copying stops after the
        // third kept entry.
        if( newCods.size() == newSize ) {
          break;
        }
      }
    }
    IIntList oldRefCounts = refCounts;
    cods = newCods;
    infoes = newInfoes;
    refCounts = newRefCounts;
    parentIndexes = newParentIndexes;
    // Subclasses get the counts as they were before compaction. Zeros mark the entries that were
    // dropped.
    doRemoved( oldRefCounts, newSize );
  }

  private void updateInfo( int aIndex, I aInfo ) {
    // The previous info is kept so that doUpdateInfo() gets both old and new values.
    I oldInfo = infoes.set( aIndex, aInfo );
    infoes.set( aIndex, aInfo );
    doUpdateInfo( aIndex, oldInfo, aInfo );
  }

  private static Map<Cod, Integer> createCodIndexes( IList<Cod> aCods ) {
    TsNullArgumentRtException.checkNull( aCods );
    int size = aCods.size();
    if( size == 0 ) {
      return EMPTY_MAP;
    }
    Map<Cod, Integer> retValue = new HashMap<>( size );
    for( int index = 0; index < size; index++ ) {
      retValue.put( aCods.get( index ), Integer.valueOf( index ) );
    }
    return retValue;
  }

  /**
   * Each list value becomes a key mapping to its position. Fed with parentIndexes, this gives the
   * parent-to-own index lookup.
   */
  private static IIntIntIndex createIntListBinaryIndex( IIntList aIntList ) {
    TsNullArgumentRtException.checkNull( aIntList );
    final int count = aIntList.size();
    final IIntIntIndexEdit retValue = BinaryIndexUtils.createIntIntIndex( new int[count], new int[count] );
    for( int index = 0; index < count; index++ ) {
      retValue.add( aIntList.getItem( index ), index );
    }
    return retValue;
  }

  private void fireDataSetCodsChangeEvent() {
    doFireDataSetCodsChangeEvent();
  }

  private void fireBeforeCloseEvent() {
    doFireBeforeCloseEvent();
  }

}
