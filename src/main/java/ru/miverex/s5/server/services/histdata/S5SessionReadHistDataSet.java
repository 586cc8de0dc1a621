package ru.miverex.s5.server.services.histdata;

import ru.miverex.s5.common.services.histdata.Cod;
import ru.miverex.s5.common.services.histdata.IHistDataSetEdition;
import ru.miverex.s5.common.services.histdata.IHistDataSetValuesListener;
import ru.miverex.s5.common.services.histdata.impl.S5ReadHistDataSet;
import ru.miverex.s5.common.services.histdata.sequences.IHistDataInfo;
import ru.miverex.s5.common.services.histdata.sequences.IHistDataSequence;
import ru.miverex.s5.server.impl.sequences.reader.IS5SequenceQuery;
import ru.miverex.s5.server.impl.sequences.reader.IS5SequenceQueryCallback;
import ru.miverex.s5.server.services.histdata.sequences.IS5HistDataQueryEditor;
import ru.miverex.s5.server.services.histdata.sequences.S5HistDataInfoEntity;
import ru.miverex.s5.server.services.histdata.sequences.S5HistDataQueryEditor;
import ru.miverex.s5.utils.indexes.ILongIntIndex;
import ru.miverex.s5.utils.threads.impl.S5Lockable;
import ru.miverex.tslib.datavalue.temporal.TemporalAtomicValue;
import ru.miverex.tslib.error.TsIllegalArgumentRtException;
import ru.miverex.tslib.error.TsNullArgumentRtException;
import ru.miverex.tslib.utils.collections.IIntList;
import ru.miverex.tslib.utils.collections.IIntListEdit;
import ru.miverex.tslib.utils.collections.IList;
import ru.miverex.tslib.utils.collections.IListEdit;
import ru.miverex.tslib.utils.collections.impl.ElemArrayList;
import ru.miverex.tslib.utils.collections.impl.IntArrayList;
import ru.miverex.tslib.utils.time.IQueryInterval;

/**
 * Чтение архивов исторических данных в рамках сессии.<br>
 * Устанавливается зависимость чтения архива от корневого архива.
 */
class S5SessionReadHistDataSet
    extends S5ReadHistDataSet
    implements
      IS5SequenceQueryCallback<IHistDataInfo, S5HistDataInfoEntity, IHistDataSequence, TemporalAtomicValue> {

  /**
   * Сессия, не <code>null</code>
   */
  private final S5HistDataServiceSessionImpl session;

  /**
   * Текущий запрос на выборку исторических данных
   */
  private IS5SequenceQuery query = null;

  /**
   * Конструктор
   *
   * @param aId String- идентификатор множества, не <code>null</code>
   * @param aRootSet {@link S5ReadHistDataSet}- корневое множество, не <code>null</code>
   * @param aInterval {@link IQueryInterval}- интервал запроса, не <code>null</code>
   * @param aSession {@link S5HistDataServiceSessionImpl}- сессия, не <code>null</code>
   * @throws TsNullArgumentRtException аргумент = null
   */
  S5SessionReadHistDataSet( final String aId, final S5ReadHistDataSet aRootSet, final IQueryInterval aInterval,
      final S5HistDataServiceSessionImpl aSession ) {
    // super() must run first, so a null session is detected only after the base set was built on
    // aRootSet.
    super( aId, aRootSet, aInterval );
    // Проверка аргументов
    TsNullArgumentRtException.checkNull( aSession );
    this.session = aSession;
  }

  /**
   * Заменяет состав кодов множества и устанавливает счетчики ссылок.
   *
   * @param aCods {@link IList}- коды, не <code>null</code>
   * @param aRefsCount {@link IIntList}- счетчики ссылок в порядке кодов, не <code>null</code>
   * @return {@link IHistDataSetEdition}- редакция множества
   * @throws TsNullArgumentRtException аргумент = null
   * @throws TsIllegalArgumentRtException размеры списков не совпадают
   */
  IHistDataSetEdition init( final IList<Cod> aCods, final IIntList aRefsCount ) {
    // Проверка аргументов
    TsNullArgumentRtException.checkNulls( aCods, aRefsCount );
    // Counters are matched to codes by position; e.g. codes [a, b] with counters [2, 1] give a two
    // references and b one.
    TsIllegalArgumentRtException.checkFalse( aCods.size() == aRefsCount.size() );

    // The whole replacement runs under one write lock, so readers never see the set empty between
    // removal and adding.
    S5Lockable.tryLockWrite( lock() );
    try {
      // Forced removal drops all current codes regardless of their usage counters.
      removeCods( cods(), true );
      addCods( aCods );
      // Counters are set after adding, since they apply to the new code list.
      setRefsCount( aRefsCount );
      return (IHistDataSetEdition)edition();
    }
    finally {
      S5Lockable.unlockWrite( lock() );
    }
  }

  /***********************************************************************************************
   *
   * Реализация методов интерфейса
   *
   ***********************************************************************************************/

  /**
   * Возвращает сессию, от имени которой работает множество.
   *
   * @return {@link S5HistDataServiceSessionImpl}- сессия, всегда не <code>null</code>
   */
  protected final S5HistDataServiceSessionImpl session() {
    return session;
  }

  /**
   * Обрабатывает считанные исторические данные.<br>
   * Сопоставляет последовательности с индексами кодов родительского множества и оповещает об изменении данных.
   */
  @Override
  public void onReadSequencesQueryData( final IS5SequenceQuery aQuery, final long aStartTime, final long aEndTime,
      final IList<IHistDataSequence> aSequences ) {
    // Собираем все значения в редакцию
    int count = aSequences.size();
    // Индекс данных родительского множества
    ILongIntIndex parentBinaryDataIndex = getParent().binaryDataIndexOrNull();
    // Indexes are looked up in the parent's data index, so the event carries parent indexes, not
    // indexes of this set.
    IIntListEdit parentIndexes = new IntArrayList( count );
    for( int index = 0; index < count; index++ ) {
      long dataId = aSequences.get( index ).info().id();
      int parentCodIndex = parentBinaryDataIndex.getValue( dataId );
      parentIndexes.add( parentCodIndex );
    }
    onHistDataValuesChanged( this, parentIndexes, aSequences );
  }

  /**
   * Выборка данных в рамках запроса обработана. Устанавливаем флаг готовности, сбрасываем текущий запрос на null
   */
  @Override
  public void onSequencesQueryClosed( final IS5SequenceQuery aQuery ) {
    // The query reference is cleared so closeQuery will not close a finished query again.
    setReady( true );
    query = null;
  }

  /**
   * Ошибка в ходе выборки данных.
   */
  @Override
  public void onSequencesQueryError( final IS5SequenceQuery aQuery, final Throwable aError ) {
    // Cleared so closeQuery will not close a failed query again.
    setError( aError );
    query = null;
  }

  /**
   * При изменении интервала чтения сбрасываем текущий запрос к истории.
   */
  @Override
  protected void doSetTimeInterval( final IQueryInterval aNewInterval, final IQueryInterval aOldInterval ) {
    // Закрываем старый запрос
    closeQuery();

    // Устанавливаем интервал как обычно
    super.doSetTimeInterval( aNewInterval, aOldInterval );
  }

  /**
   * Реализация отправка запроса источнику данных на выборку истории.<br>
   * Фактически просто отправляем запрос сессии.
   *
   * @param aInterval {@link IQueryInterval}- интервал запроса, не <code>null</code>
   * @param aIndexes {@link IIntList}- индексы кодов, не <code>null</code>
   * @param aListener {@link IHistDataSetValuesListener}- слушатель исторических значений, игнорируется
   */
  @Override
  protected void doAsyncQuerySequences( final IQueryInterval aInterval, final IIntList aIndexes,
      final IHistDataSetValuesListener aListener ) {
    // A read lock is taken because closeQuery takes the write lock, so closeQuery cannot run
    // between storing the query and starting it.
    S5Lockable.tryLockRead( lock() );
    try {
      // Редактор для редактирования запроса
      IS5HistDataQueryEditor editor = new S5HistDataQueryEditor();
      // Указание имени запроса и создание из редактора статичного запроса
      editor.setName( id() );
      editor.setInfoes( getInfoes( aIndexes ) );
      // Интервал запроса в мс
      editor.setInterval( aInterval );
      // Шаг итерации чтения
      editor.setTimeDelta( aInterval.duration() );
      // Менеджер исторических запросов
      editor.setReader( session().histDataReader() );
      // Коллбек
      editor.setCallback( this );
      // Создаем запрос
      query = editor.saveChanges();

      // Делаем запрос и сохраняем его для возможности закрыть
      session().execSequenceQuery( query );
    }
    catch( Exception e ) {
      // Не смогли сделать запрос, значит чтение невозможно. Failures are logged and mark the set as
      // failed; the caller gets no exception.
      logger().error( e );
      setError( e );
    }
    finally {
      S5Lockable.unlockRead( lock() );
    }
  }

  /**
   * Закрытие множества.
   * <p>
   * Ранее установленный запрос, если был, просто закрывается.
   */
  @Override
  public void close() {
    // A repeated close is ignored, so the session is released only once.
    if( isClosed() ) {
      // Уже закрыто, повторно освобождать не нужно
      return;
    }
    // Закрываемся
    super.close();

    // Закрываем текущий запрос если был
    closeQuery();
    // Освобождение множества в сессии
    session.close( id() );
  }

  /**
   * Закрывает запрос к данным, если таковой был
   */
  private void closeQuery() {
    // The write lock waits for a query that is being started in doAsyncQuerySequences.
    S5Lockable.tryLockWrite( lock() );
    try {
      // Закрываем текущий запрос
      IS5SequenceQuery currentQuery = query;
      if( currentQuery != null ) {
        currentQuery.close();
        query = null;
      }
    }
    finally {
      S5Lockable.unlockWrite( lock() );
    }
  }

  /**
   * Возвращает соответствующей списку индексов информацию об исторических данных.
   *
   * @param aIndexes {@link IIntList}- список индексов
   * @return {@link IList}- информация
   * @throws TsNullArgumentRtException - аргумент null
   */
  private IList<IHistDataInfo> getInfoes( final IIntList aIndexes ) {
    // Проверка аргументов
    TsNullArgumentRtException.checkNull( aIndexes );

    // Ссылка на список информации исторических данных всех кодов
    IList<IHistDataInfo> infoes = unsynchronizedInfoes();
    // Возвращаем
    IListEdit<IHistDataInfo> retValue = new ElemArrayList<>( aIndexes.size() );
    // Составляем список информации по индексам
    for( int index = 0, n = aIndexes.size(); index < n; index++ ) {
      // Indexes refer to this set's own infos. No lock is taken here; the caller
      // doAsyncQuerySequences holds the read lock.
      int codIndex = aIndexes.getItem( index );
      IHistDataInfo info = infoes.get( codIndex );
      retValue.add( info );
    }

    return retValue;
  }

}
