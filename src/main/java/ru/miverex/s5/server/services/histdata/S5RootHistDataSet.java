package ru.miverex.s5.server.services.histdata;

import java.util.Map;

import javax.ejb.NoSuchEJBException;

import org.apache.log4j.Logger;

import ru.miverex.s5.common.sequences.ISequenceBlock;
import ru.miverex.s5.common.services.currdata.IRtDataSetListener;
import ru.miverex.s5.common.services.currdata.impl.S5RtDataSet;
import ru.miverex.s5.common.services.histdata.Cod;
import ru.miverex.s5.common.services.histdata.IHistDataSetValuesListener;
import ru.miverex.s5.common.services.histdata.IReadHistDataSetListener;
import ru.miverex.s5.common.services.histdata.impl.S5HistDataSetEdition;
import ru.miverex.s5.common.services.histdata.impl.S5ReadHistDataSet;
import ru.miverex.s5.common.services.histdata.sequences.IHistDataInfo;
import ru.miverex.s5.common.services.histdata.sequences.IHistDataSequence;
import ru.miverex.s5.server.impl.sequences.IS5SequenceTransactionListener;
import ru.miverex.s5.server.impl.transaction.ETransactionStatus;
import ru.miverex.s5.server.impl.transaction.IS5Transaction;
import ru.miverex.s5.server.impl.transaction.IS5TransactionSingleton;
import ru.miverex.s5.server.services.histdata.sequences.S5HistDataInfoEntity;
import ru.miverex.s5.server.services.histdata.sequences.S5HistDataSequence;
import ru.miverex.s5.utils.WrapperLog4jLogger;
import ru.miverex.s5.utils.threads.impl.S5Lockable;
import ru.miverex.tslib.datavalue.temporal.TemporalAtomicValue;
import ru.miverex.tslib.error.TsIllegalArgumentRtException;
import ru.miverex.tslib.error.TsNullArgumentRtException;
import ru.miverex.tslib.utils.collections.IIntList;
import ru.miverex.tslib.utils.collections.IIntListEdit;
import ru.miverex.tslib.utils.collections.IList;
import ru.miverex.tslib.utils.collections.IListEdit;
import ru.miverex.tslib.utils.collections.impl.ElemArrayList;
import ru.miverex.tslib.utils.collections.impl.ElemLinkedList;
import ru.miverex.tslib.utils.collections.impl.IntLinkedBundleList;
import ru.miverex.tslib.utils.time.EQueryIntervalType;
import ru.miverex.tslib.utils.time.IQueryInterval;
import ru.miverex.tslib.utils.time.QueryInterval;

/**
 * Корневое множество исторических данных, общее для сеансов сервиса.<br>
 *
 * (!)Изменения состава кодов и запись данных отслеживаются через слушателей транзакций.<br>
 *
 * (!)При себе хранит ссылку на сервис исторических данных, т.к. нужно для операций чтения и записи.
 */
class S5RootHistDataSet
    extends S5ReadHistDataSet {

  /**
   * Identifier of the root set; it is also used as the log4j logger name in the constructor.
   */
  private final static String ROOT_HISTDATA_ID = "rootHistData"; //$NON-NLS-1$
  /**
   * Сервис по работе с историческими данными
   */
  private final IS5HistDataServiceSingleton service;
  /**
   * Менеджер транзакций
   */
  private final IS5TransactionSingleton transactionManager;
  /**
   * Текущая редакция множества исторических данных
   */
  private S5HistDataSetEdition rootEdition;
  /**
   * Информация о данных для кодов, добавляемых по завершению транзакции (в порядке кодов), или null
   */
  private IList<IHistDataInfo> rootAddedInfoes;
  /**
   * Источник информации о данных по кодам для предварительной загрузки, или null
   */
  private Map<Cod, IHistDataInfo> preLoadRootInfoes;

  /**
   * Конструктор
   *
   * @param aService {@link IS5HistDataServiceSingleton}- сервис, обязан быть указан иначе
   *          {@link TsNullArgumentRtException}
   * @param aTransactionManager {@link IS5TransactionSingleton}- менеджер транзакций, обязан быть указан иначе
   *          {@link TsNullArgumentRtException}
   */
  S5RootHistDataSet( final IS5HistDataServiceSingleton aService, final IS5TransactionSingleton aTransactionManager ) {
    // The root set covers the whole range of long time stamps, so no session interval can fall
    // outside it. super() must come first, so null arguments are caught only after the base
    // constructor has run.
    super( ROOT_HISTDATA_ID, //
        new QueryInterval( EQueryIntervalType.CSCE, Long.MIN_VALUE, Long.MAX_VALUE ) );
    // Проверка аргументов
    TsNullArgumentRtException.checkNulls( aService, aTransactionManager );
    this.service = aService;
    this.transactionManager = aTransactionManager;
    // Numbering starts at edition 0; every change of codes in doAddCods raises it by one.
    this.rootEdition = (S5HistDataSetEdition)doCreateEditionImpl( 0 );
    setLogger( new WrapperLog4jLogger( Logger.getLogger( ROOT_HISTDATA_ID ) ) );
  }

  /**
   * Устанавливает источник кодов из которых может происходит загрузка данных
   *
   * @param aInfoes {@link Map}- источник информации (данных/IHistDataInfo) по {@link Cod}
   */
  void setPreLoadInfoes( final Map<Cod, IHistDataInfo> aInfoes ) {
    // The map is kept by reference and may be null, in which case doAddCods skips the pre-load
    // lookup.
    preLoadRootInfoes = aInfoes;
  }

  /**
   * Добавляет коды на группового слушателя транзакции.
   *
   * @param aCods {@link IList}- коды, которые просто нужно добавить во множество, не <code>null</code>
   * @param aInfoes {@link IList}-информация в порядке кодов, которые нужно связать с данными {@link Cod#dataId()},
   *          обязана быть не <code>null</code>, иначе {@link TsNullArgumentRtException}, должна быть того же размера,
   *          что и ото другое, иначе {@link TsIllegalArgumentRtException}
   * @throws TsNullArgumentRtException аргумент = null
   * @throws TsIllegalArgumentRtException множества кодов не равны по длине
   */
  void addCodsToTx( final IList<Cod> aCods, final IList<IHistDataInfo> aInfoes ) {
    // проверка аргументов
    TsNullArgumentRtException.checkNulls( aCods, aInfoes );
    // Infos are matched to codes by position, so both lists must have the same size; for codes [a,
    // b] the infos must be [info(a), info(b)].
    TsIllegalArgumentRtException.checkFalse( aCods.size() == aInfoes.size() );

    // The codes are not added now. The listener stores them as transaction resources, and they
    // reach the set only in changeTransactionStatus after commit.
    IS5SequenceTransactionListener txListener = new SequenceTransactionListener( transactionManager, aCods, aInfoes );
    transactionManager.addTransactionListeners( txListener );
  }

  /**
   * Удаление кодов из транзакции
   *
   * @param aRemovingCods {@link IList}- коды, которые просто нужно удалить из множества, которые удаляются обязательно
   * @throws TsNullArgumentRtException - пустой аргумент
   */
  void removeCodsToTx( final IListEdit<Cod> aRemovingCods ) {
    // Проверка аргументов
    TsNullArgumentRtException.checkNull( aRemovingCods );

    IS5SequenceTransactionListener txListener = new SequenceTransactionListener( transactionManager, aRemovingCods );
    transactionManager.addTransactionListeners( txListener );
  }

  /**
   * Удаляет коды {@link Cod} не зависимо от значения счетчика использования кодов
   *
   * @param aCods {@link IList}- коды для удаления, не <code>null</code>
   * @throws TsNullArgumentRtException аргумент = null
   */
  void removeCodsWithForce( final IList<Cod> aCods ) {
    TsNullArgumentRtException.checkNull( aCods );
    // The force flag is set, so the usage counters of the codes are ignored.
    removeCods( aCods, true );
  }

  /***********************************************************************************************
   *
   * Реализация методов суперкласса
   *
   ***********************************************************************************************/

  /**
   * Реализует запрос на добавление коды во множество.<br>
   * (!)Новая редакция создается, только если информация о данных была получена извне или из сервиса.
   */
  @Override
  protected S5HistDataSetEdition doAddCods( final IList<Cod> aCods, final IList<Cod> aUserCods ) {
    // The write lock keeps doSetSequences, which reads infos under the read lock, from seeing a
    // half-built list of infos.
    S5Lockable.tryLockWrite( lock() );
    try {
      // Start from the current infos and append new ones, so existing indexes keep their meaning.
      IListEdit<IHistDataInfo> infoes = new ElemArrayList<>( unsynchronizedInfoes() );
      // With an external source of infos present, the edition is always renewed. Without one, it
      // is renewed only if the service was asked, so an empty aCods with no sources keeps the old
      // edition.
      boolean codsChanged = preLoadRootInfoes != null || rootAddedInfoes != null;

      // Обходим коды из входного множества
      for( int index = 0, n = aCods.size(); index < n; index++ ) {
        Cod cod = aCods.get( index );
        // rootAddedInfoes is read by position in aCods. It has to line up with the code list
        // handed to addCods in handlingCompleteAddCods.
        IHistDataInfo info = rootAddedInfoes != null ? rootAddedInfoes.get( index ) : null;
        // Lookup order: infos from the committed transaction first, then the pre-load map, then
        // the service.
        if( info == null && preLoadRootInfoes != null ) {
          info = preLoadRootInfoes.get( cod );
        }
        if( info == null ) {
          info = service.getInfo( cod.objId(), cod.dataId() );
          codsChanged = true;
        }
        infoes.add( info );
      }

      if( codsChanged ) {
        // The edition number grows by one from the current edition, e.g. 5 becomes 6.
        rootEdition = new S5HistDataSetEdition( edition().editionNumber() + 1, infoes );
      }
    }
    finally {
      S5Lockable.unlockWrite( lock() );
    }
    // Returned outside the lock; when nothing changed, this is the previous edition.
    return rootEdition;
  }

  /**
   * Запрос на удаление кодов из множества.<br>
   * (!)Коды не удаляются, возвращается текущая редакция
   */
  @SuppressWarnings( "unused" )
  @Override
  protected S5HistDataSetEdition doRemoveCods( final IList<Cod> aCods, final IList<Cod> aUserCods,
      final boolean aForce ) {
    // Только добавление кодов
    return (S5HistDataSetEdition)edition();
  }

  /**
   * Реализацией ничего не делает, удаление невозможно
   */
  @Override
  protected boolean doCanNonForceRemoving( final int aIndex ) {
    // Non-forced removal is never allowed, so codes can leave the root set only by a forced
    // removal.
    return false;
  }

  /**
   * Реализацией ничего не делает, ничего не обязательно сбрасывать
   */
  @Override
  protected void doAdded( final IList<Cod> aCods ) {
    // nop
  }

  /**
   * Реализацией ничего не делает
   */
  @Override
  protected void doRemoved( final IIntList aOldRefCounts, final int aNewSize ) {
    // nop
  }

  /**
   * Реализация возвращает индекс без изменений
   */
  @Override
  protected int doGetParentIndex( final int aIndex ) {
    // The root set has no parent, so its indexes are already parent indexes.
    return aIndex;
  }

  /**
   * Реализация возвращает индексы без изменений
   */
  @Override
  protected IIntList doGetParentIndexes( final IIntList aIndexes ) {
    return aIndexes;
  }

  /**
   * Реализация записывает последовательности через сервис и отправляет уведомления подключенным слушателям
   */
  @Override
  protected boolean doSetSequences( final long aParentEditionNumber, final IIntList aIndexes,
      final IList<IHistDataSequence> aSequences, final boolean aAsync ) {
    try {
      // Infos are collected in the order of aIndexes, so infoes.get(i) belongs to
      // aSequences.get(i).
      IListEdit<IHistDataInfo> infoes = new ElemArrayList<>( aSequences.size() );
      // Дожидаемся пока не поменяется внутренняя редакция, необходимо для выстраивания редакций
      S5Lockable.tryLockRead( lock() );
      try {
        IList<IHistDataInfo> allInfoes = unsynchronizedInfoes();
        // Для каждого кода в множестве
        for( int index = 0, n = aIndexes.size(); index < n; index++ ) {
          int sequenceIndex = aIndexes.getItem( index );
          infoes.add( allInfoes.get( sequenceIndex ) );
        }
      }
      finally {
        S5Lockable.unlockRead( lock() );
      }

      // Выполняем запись данных
      if( !aAsync ) {
        // Listeners are notified only after the synchronous write returns. If it throws, no event
        // is sent and false is returned.
        service.writeSequences( infoes, aSequences );
        handlingCompleteWrite( aIndexes, aSequences );
        return true;
      }

      // Выполняем запись данных
      IS5SequenceTransactionListener txListener = new SequenceTransactionListener( aIndexes, aSequences );

      // Копируем последовательности
      IListEdit<IHistDataSequence> sequences = new ElemArrayList<>( aSequences.size() );
      // New sequence objects with their own block lists are passed to the asynchronous writer
      // instead of the caller's sequences. The blocks themselves are the same objects.
      for( int index = 0, n = aSequences.size(); index < n; index++ ) {
        IHistDataSequence source = aSequences.get( index );
        IQueryInterval interval = source.interval();
        IListEdit<ISequenceBlock<TemporalAtomicValue>> blocks = new ElemArrayList<>( source.blockCount() );
        for( int blockIndex = 0, m = source.blockCount(); blockIndex < m; blockIndex++ ) {
          blocks.add( source.block( blockIndex ) );
        }
        // The cast requires the info of every sequence to be an S5HistDataInfoEntity. Otherwise
        // the ClassCastException is caught below and nothing is written.
        S5HistDataSequence sequence = new S5HistDataSequence( (S5HistDataInfoEntity)source.info(), interval, blocks );
        sequences.add( sequence );
      }
      service.writeAsyncSequences( infoes, sequences, txListener );
      return true;
    }
    catch( RuntimeException ex ) {
      // Any runtime error, in either mode, is logged and reported as false instead of being thrown
      // to the caller.
      logger().error( ex );
      return false;
    }
  }

  /**
   * Отправка запроса сервису на выборку данных для указанных кодов.
   */
  @Override
  protected void doAsyncQuerySequences( final IQueryInterval aInterval, final IIntList aIndexes,
      final IHistDataSetValuesListener aListener ) {
    IListEdit<IHistDataInfo> infoes = new ElemArrayList<>( aIndexes.size() );
    for( int index = 0, n = aIndexes.size(); index < n; index++ ) {
      int codIndex = aIndexes.getItem( index );
      // Infos are taken by index of this set; each belongs to the code at the same position in
      // aIndexes.
      infoes.add( info( codIndex ) );
    }
    service.readAsyncSequences( infoes, aInterval, aIndexes, aListener );
  }

  /**
   * Обрабатывает исключение, возникшее при оповещении слушателей.
   * <p>
   * Если произошло исключение {@link NoSuchEJBException}, то слушатель удаляется
   */
  @Override
  protected void doHandleListenerError( final S5RtDataSet<IHistDataInfo, S5ReadHistDataSet> aSource,
      final IRtDataSetListener aListener, final Throwable aError ) {
    // Base handling runs first in every case.
    super.doHandleListenerError( aSource, aListener, aError );
    if( aError instanceof NoSuchEJBException ) {
      // NoSuchEJBException means the bean behind the listener no longer exists, so the listener is
      // dropped. The cast assumes every listener of this set is an IReadHistDataSetListener.
      removeReadHistDataSetListener( (IReadHistDataSetListener)aListener );
    }
  }

  /**
   * Обрабатывает событие завершения добавления кодов на сервере.<br>
   * Добавляет коды во множество, используя переданную информацию о данных.
   *
   * @param aAddedCods {@link IList}- коды которые были изменены, не <code>null</code>
   * @param aInfoes {@link IList}- информация (данных/(IHistDataInfo)) по кодам, не <code>null</code>
   * @throws TsNullArgumentRtException аргумент = null
   */
  void handlingCompleteAddCods( final IList<Cod> aAddedCods, final IList<IHistDataInfo> aInfoes ) {
    // Проверка аргументов
    TsNullArgumentRtException.checkNulls( aAddedCods, aInfoes );

    // The write lock is held across the whole addCods call, and doAddCods takes the same lock
    // again inside it.
    S5Lockable.tryLockWrite( lock() );
    try {
      // Устанавливаем информацию для добавляемых кодов
      rootAddedInfoes = aInfoes;
      // doAddCods picks up rootAddedInfoes while this lock is still held.
      addCods( aAddedCods );
    }
    finally {
      // Cleared even on failure, so a later addCods from any other path does not reuse these
      // infos.
      rootAddedInfoes = null;
      S5Lockable.unlockWrite( lock() );
    }
  }

  /**
   * Обрабатываем событие завершения удаления кодов на сервере.<br>
   * (!)Удаляем коды {@link Cod} не зависимо от значения счетчика использования кодов
   *
   * @param aRemoveCods {@link IList}- коды для удаления
   * @throws TsNullArgumentRtException аргумент = null
   */
  void handlingCompleteRemoveCods( final IList<Cod> aRemoveCods ) {
    // Проверка аргументов
    TsNullArgumentRtException.checkNull( aRemoveCods );

    removeCodsWithForce( aRemoveCods );
  }

  /**
   * Обрабатывает событие завершения сохранения последовательности исторических данных.<br>
   * Отсылает событие об изменении значений для указанных кодов
   *
   * @param aIndexes {@link IIntList} -индексы кодов
   * @param aSequences {@link IList}- последовательности исторических данных, соответствующие индексам
   * @throws TsNullArgumentRtException аргумент = null
   */
  void handlingCompleteWrite( final IIntList aIndexes, final IList<IHistDataSequence> aSequences ) {
    // Проверка аргументов
    TsNullArgumentRtException.checkNulls( aIndexes, aSequences );

    // The event carries the indexes and sequences as given; the two lists are expected to match by
    // position.
    fireHistDataSequencesChangeEvent( aIndexes, aSequences );
  }

  /**
   * Слушатель транзакции для данного множества.
   */
  @SuppressWarnings( "boxing" )
  private class SequenceTransactionListener
      implements
      IS5SequenceTransactionListener {

    /**
     * Инициализирующие коды, не <code>null</code>
     */
    final private IList<Cod>            addCods;
    /**
     * Инициализирующая информация о данных, не <code>null</code>
     */
    final private IList<IHistDataInfo>  addInfoes;
    /**
     * Удаляемые коды, не <code>null</code>
     */
    final private IList<Cod>            removeCods;
    /**
     * Индексы для записи архивных данных, не <code>null</code>
     */
    final private IIntList              writeIndexes;
    /**
     * Последовательности записываемых данных, не <code>null</code>
     */
    final private IList<IHistDataSequence> writeSequences;
    /**
     * Признак того, что слушатель создал ресурс добавляемых кодов транзакции
     */
    private boolean                     addResourceOwner;
    /**
     * Признак того, что слушатель создал ресурс удаляемых кодов транзакции
     */
    private boolean                     removeResourceOwner;
    /**
     * Ресурс транзакции - коды для инициализации, не <code>null</code>
     */
    final private static String         TRANSACTION_ADDED_CODS_RESOURCE      = "TRANSACTION_ADD_CODS_RESOURCE";             //$NON-NLS-1$
    /**
     * Ресурс транзакции - информация на данные по кодам {@link Cod}, не <code>null</code>
     */
    final private static String         TRANSACTION_ADDED_INFOES_RESOURCE    = "TRANSACTION_ADDED_INFOES_RESOURCE";         //$NON-NLS-1$
    /**
     * Ресурс транзакции - коды для удаления, не <code>null</code>
     */
    final private static String         TRANSACTION_REMOVED_CODS_RESOURCE    = "TRANSACTION_REMOVED_CODS_RESOURCE";         //$NON-NLS-1$
    /**
     * Ресурс транзакции - индексы для записи архивных данных, не <code>null</code>
     */
    final private static String         TX_WRITE_INDEXES_RESOURCE            = "TRANSACTION_WRITE_INDEXES_RESOURCE";        //$NON-NLS-1$
    /**
     * Ресурс транзакции - последовательности для записи архивных данных
     */
    final private static String         TX_WRITE_SEQUENCES_RESOURCE          = "TRANSACTION_WRITE_SEQUENCES_RESOURCE";      //$NON-NLS-1$

    /**
     * Конструктор для добавления кодов {@link Cod} во множество транзакции
     *
     * @param aTXManager {@link IS5TransactionSingleton}- менеджер обновления транзакции, не <code>null</code>
     * @param aAddCods {@link IList}- коды, которые должны быть добавлены во множество, не <code>null</code>
     * @param aAddInoes {@link IList}- информация по данным, которые должны быть добавлены во множество, не
     *          <code>null</code>
     * @throws TsNullArgumentRtException аргумент = null
     */
    SequenceTransactionListener( final IS5TransactionSingleton aTXManager, final IList<Cod> aAddCods,
        final IList<IHistDataInfo> aAddInoes ) {
      // проверка аргументов
      TsNullArgumentRtException.checkNulls( aTXManager, aAddCods, aAddInoes );

      // Список кодов для удаления не передавали
      writeIndexes = null;
      writeSequences = null;
      addCods = aAddCods;
      addInfoes = aAddInoes;
      removeCods = null;
      // Records the codes in the transaction resources at once; the listener itself is added to
      // the transaction by addCodsToTx.
      setTransactionManager( aTXManager );
    }

    /**
     * Конструктор для удаления кодов {@link Cod} из множества в транзакции
     *
     * @param aTXManager {@link IS5TransactionSingleton}
     * @param aRemoveCods {@link IList}- коды, которые нужно удалить во множество, не <code>null</code>
     * @throws TsNullArgumentRtException аргумент = null
     */
    SequenceTransactionListener( final IS5TransactionSingleton aTXManager, final IList<Cod> aRemoveCods ) {
      // проверка аргументов
      TsNullArgumentRtException.checkNulls( aTXManager, aRemoveCods );

      writeIndexes = null;
      writeSequences = null;
      addCods = null;
      addInfoes = null;
      removeCods = aRemoveCods;
      // Records the codes in the transaction resources at once; the listener itself is added to
      // the transaction by removeCodsToTx.
      setTransactionManager( aTXManager );
    }

    /**
     * Конструктор для сохранения последовательности исторических данных для указанных кодов
     *
     * @param aTXManager {@link IS5TransactionSingleton}
     * @param aWriteIndexes {@link IIntList} -индексы кодов
     * @param aWriteSequences {@link IList}- последовательности исторических данных, соответствующие индексам, не
     *          <code>null</code>
     * @throws TsNullArgumentRtException аргумент = null
     */
    SequenceTransactionListener( final IS5TransactionSingleton aTXManager, final IIntList aWriteIndexes,
        final IList<IHistDataSequence> aWriteSequences ) {
      // проверка аргументов
      TsNullArgumentRtException.checkNulls( aTXManager, aWriteIndexes, aWriteSequences );

      writeIndexes = aWriteIndexes;
      writeSequences = aWriteSequences;
      addCods = null;
      addInfoes = null;
      removeCods = null;
      // For writes, this call also registers the listener with the transaction, but only if it is
      // the first write in it.
      setTransactionManager( aTXManager );
    }

    /**
     * Конструктор для сохранения последовательности исторических данных, без менеджера транзакций
     *
     * @param aWriteIndexes {@link IIntList}- индексы кодов, не <code>null</code>
     * @param aWriteSequences {@link IList}- последовательности исторических данных, соответствующие индексам, не
     *          <code>null</code>
     * @throws TsNullArgumentRtException аргумент = null
     */
    SequenceTransactionListener( final IIntList aWriteIndexes, final IList<IHistDataSequence> aWriteSequences ) {
      // проверка аргументов
      TsNullArgumentRtException.checkNulls( aWriteIndexes, aWriteSequences );

      writeIndexes = aWriteIndexes;
      writeSequences = aWriteSequences;
      addCods = null;
      addInfoes = null;
      // Without a transaction manager, nothing is recorded until setTransactionManager is called
      // for this listener.
      removeCods = null;
    }

    /*******************************************************************************************
     *
     * Реализация методов интерфейса
     *
     *******************************************************************************************/

    @SuppressWarnings( "unchecked" )
    @Override
    public void setTransactionManager( final IS5TransactionSingleton aTxManager ) {
      // Проверка аргументов
      TsNullArgumentRtException.checkNull( aTxManager );

      // Codes and infos go into two parallel lists of the transaction. They are appended in the
      // same order, so positions still match after several calls.
      if( addCods != null && addInfoes != null ) {
        IListEdit<Cod> txCods = (IListEdit<Cod>)aTxManager.findTransactionResource( TRANSACTION_ADDED_CODS_RESOURCE );
        IListEdit<IHistDataInfo> txInfoes =
            (IListEdit<IHistDataInfo>)aTxManager.findTransactionResource( TRANSACTION_ADDED_INFOES_RESOURCE );

        // Нет такого ресурса у транзакции
        if( txCods == null ) {
          // Resources are created on first use and shared by all listeners of this transaction.
          txCods = new ElemLinkedList<>();
          aTxManager.putTransactionResource( TRANSACTION_ADDED_CODS_RESOURCE, txCods );
          addResourceOwner = true;
        }
        // Нет такого ресурса у транзакции
        if( txInfoes == null ) {
          txInfoes = new ElemLinkedList<>();
          aTxManager.putTransactionResource( TRANSACTION_ADDED_INFOES_RESOURCE, txInfoes );
        }
        // Добавляем коды во множество к уже имеющимся
        txCods.addAll( addCods );
        // Добавляем информацию о данных (IHistDataInfo) во множество к уже имеющимся
        txInfoes.addAll( addInfoes );
      }

      if( removeCods != null ) {
        IListEdit<Cod> txCods =
            (IListEdit<Cod>)aTxManager.findTransactionResource( TRANSACTION_REMOVED_CODS_RESOURCE );
        // Нет такого ресурса у транзакции
        if( txCods == null ) {
          txCods = new ElemLinkedList<>();
          aTxManager.putTransactionResource( TRANSACTION_REMOVED_CODS_RESOURCE, txCods );
          removeResourceOwner = true;
        }
        txCods.addAll( removeCods );
      }

      // Index and sequence lists are created together, so the presence of the index list implies
      // the sequence list.
      if( writeIndexes != null && writeSequences != null ) {
        IIntListEdit txIndexes = (IIntListEdit)aTxManager.findTransactionResource( TX_WRITE_INDEXES_RESOURCE );
        IListEdit<IHistDataSequence> txSequences =
            (IListEdit<IHistDataSequence>)aTxManager.findTransactionResource( TX_WRITE_SEQUENCES_RESOURCE );
        if( txIndexes == null ) {
          txIndexes = new IntLinkedBundleList();
          txSequences = new ElemLinkedList<>();
          aTxManager.putTransactionResource( TX_WRITE_INDEXES_RESOURCE, txIndexes );
          aTxManager.putTransactionResource( TX_WRITE_SEQUENCES_RESOURCE, txSequences );
          // Only the listener that creates the write resources registers itself with the
          // transaction. Later writes in the same transaction just append to the lists, so one
          // commit delivers all of them in a single handlingCompleteWrite call.
          aTxManager.addTransactionListeners( this );
        }
        txIndexes.addAll( writeIndexes );
        txSequences.addAll( writeSequences );
      }
    }

    @Override
    public void checkCommitResources( final IS5Transaction aTransaction ) {
      // nop
    }

    /**
     * Only a committed transaction changes the set. For any other status, the recorded codes and
     * writes are not applied.
     */
    @SuppressWarnings( "unchecked" )
    @Override
    public void changeTransactionStatus( final IS5Transaction aTransaction ) {
      // Обрабатываем только завершенную транзакцию
      if( aTransaction.getStatus() == ETransactionStatus.COMMITED ) {
        // Additions are applied before removals, and both before the write event.
        IList<Cod> txAddedCods = (IList<Cod>)aTransaction.findResource( TRANSACTION_ADDED_CODS_RESOURCE );
        IList<Cod> txRemovedCods = (IList<Cod>)aTransaction.findResource( TRANSACTION_REMOVED_CODS_RESOURCE );

        if( txAddedCods != null && addResourceOwner ) {
          handlingCompleteAddCods( txAddedCods,
              (IList<IHistDataInfo>)aTransaction.findResource( TRANSACTION_ADDED_INFOES_RESOURCE ) );
        }
        if( txRemovedCods != null && removeResourceOwner ) {
          handlingCompleteRemoveCods( txRemovedCods );
        }

        IIntList txIndexes = (IIntList)aTransaction.findResource( TX_WRITE_INDEXES_RESOURCE );
        IList<IHistDataSequence> txSequences =
            (IList<IHistDataSequence>)aTransaction.findResource( TX_WRITE_SEQUENCES_RESOURCE );
        // No writes were recorded in this transaction.
        if( txIndexes == null || writeIndexes == null ) {
          return;
        }
        handlingCompleteWrite( txIndexes, txSequences );
      }
    }
  }
}
