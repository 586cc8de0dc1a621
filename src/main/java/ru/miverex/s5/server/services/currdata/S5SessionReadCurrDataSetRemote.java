package ru.miverex.s5.server.services.currdata;

import javax.ejb.NoSuchEJBException;

import ru.miverex.s5.common.IS5CommonResources;
import ru.miverex.s5.common.services.currdata.ICurrDataSetEdition;
import ru.miverex.s5.common.services.currdata.IReadCurrDataSet;
import ru.miverex.s5.common.services.currdata.IReadCurrDataSetListener;
import ru.miverex.s5.common.services.currdata.IRtDataInfo;
import ru.miverex.s5.common.services.currdata.IRtDataSet;
import ru.miverex.s5.common.services.currdata.impl.S5CurrDataSetBase;
import ru.miverex.s5.common.services.currdata.impl.S5ReadCurrDataSet;
import ru.miverex.s5.common.services.currdata.impl.S5ServerMsgCurrDataReady;
import ru.miverex.s5.common.services.currdata.impl.S5ServerMsgCurrDataSetEdition;
import ru.miverex.s5.common.services.currdata.impl.S5ServerMsgCurrDataValues;
import ru.miverex.s5.utils.indexes.IIntElemIndexEdit;
import ru.miverex.s5.utils.indexes.impl.BinaryIndexUtils;
import ru.miverex.s5.utils.jobs.IS5ServerJob;
import ru.miverex.s5.utils.jobs.S5ServerJobWrapper;
import ru.miverex.s5.utils.threads.impl.S5Lockable;
import ru.miverex.tslib.datavalue.IAtomicValue;
import ru.miverex.tslib.error.TsNullArgumentRtException;
import ru.miverex.tslib.utils.collections.IIntList;
import ru.miverex.tslib.utils.collections.IIntListEdit;
import ru.miverex.tslib.utils.collections.IList;
import ru.miverex.tslib.utils.collections.impl.IntArrayList;
import ru.miverex.tslib.utils.logs.ILogger;

/**
 * Набор текущих данных чтения. Обеспечивает работу с данными в текущей сессии пользователя
 */
public class S5SessionReadCurrDataSetRemote
    extends S5SessionReadCurrDataSet {

  /**
   * Время задержки после последней ошибки
   */
  private final int                    ERROR_TIMEOUT = 10 * 1000;

  /**
   * Listens to this set's own changes and forwards them to the client session.
   */
  private final InternalRemoteEventSender remoteEventSender;

  /**
   * Конструктор для создания собственного независимого набора данных чтения. Собственное время ожидания изменения
   * значений. После получения извещения {@link IReadCurrDataSetListener#onCurrDataValuesChanged(IReadCurrDataSet, IIntList, IList)}
   * задачей InternalRemoteEventSender производится отсылка клиенту.
   *
   * @param aRootCurrDataSet корневой набор данных к которому привязка
   * @param aSession сессия набора данных к которой привязка
   * @param aSendTimeout время ожидания отсылки изменения значений данных в клиента сессии, 0 - отсылка немедленная
   * @param aLogger журнал обмена данными между клиентом и сервером
   */
  public S5SessionReadCurrDataSetRemote( S5ReadCurrDataSet aRootCurrDataSet, S5CurrDataServiceSessionImpl aSession,
      long aSendTimeout, ILogger aLogger ) {
    // Every remote read set of a session uses the same ID.
    super( S5SessionReadCurrDataSet.ID, aRootCurrDataSet, aSession, aLogger );
    remoteEventSender = new InternalRemoteEventSender( aSession, aSendTimeout );
    this.addReadCurrDataSetListener( remoteEventSender );
  }

  // ------------------------------------------------------------------------------------
  // Методы для переопределения
  //
  @Override
  public void close() {
    // The set is closed first; then the listener is removed and the job is marked completed, so
    // doJob stops.
    super.close();
    this.removeReadCurrDataSetListener( remoteEventSender );
    remoteEventSender.close();
  }

  // ------------------------------------------------------------------------------------
  // Внутренние классы
  //

  /**
   * Реализация отложенной отсылки изменений значений текущих данных
   */
  private final class InternalRemoteEventSender
      implements IReadCurrDataSetListener, IS5ServerJob {

    /**
     * Сессия набора текущих данных
     */
    private final S5CurrDataServiceSessionImpl session;

    /**
     * Блокировка доступа к данным отсылки
     */
    private final S5Lockable                   lock     = new S5Lockable();

    /**
     * Время отсылки извещения в милли секундах. &gt;0 - отсылка с задержкой, иначе отсылка немедленная
     */
    private final long                         sendTimeout;

    /**
     * Редакция набора текущих данных
     */
    private ICurrDataSetEdition                edition;

    /**
     * Время последней отсылки событий в милли секундах.
     */
    private long                               timestamp = System.currentTimeMillis();

    /**
     * Индекс атомарных значений
     */
    private IIntElemIndexEdit<IAtomicValue>    valueIndex;

    /**
     * Признак того, что задача работу завершена
     */
    private boolean                            completed;

    /**
     * Слушатель обмена данными с клиентской сессией
     *
     * @param aSession S5CurrDataServiceSessionImpl
     * @param aSendTimeout long время ожидания отсылки изменения значений данных в клиента сессии <br>
     *          &gt;0 - время задержки отсылки в мсек; иначе отсылка немедленная
     */
    InternalRemoteEventSender( S5CurrDataServiceSessionImpl aSession, long aSendTimeout ) {
      // For sendTimeout >= 0 a job is registered, but changes are buffered only when sendTimeout >
      // 0. A negative value registers no job and sends every change at once.
      TsNullArgumentRtException.checkNull( aSession );
      sendTimeout = aSendTimeout;
      session = aSession;
      if( sendTimeout >= 0 ) {
        // Создаем задачу отсылки изменений данных
        session.addCurrDataJob( new S5ServerJobWrapper( this, true, logger() ) );
      }
      // edition() and logger() here belong to the enclosing set.
      edition = (ICurrDataSetEdition)edition();
    }

    // ------------------------------------------------------------------------------------
    // Реализация IReadCurrDataSetListener
    //

    @Override
    public void onReady( IReadCurrDataSet aCurrDataSet ) {
      // Набор текущих данных готов к использованию
      S5Lockable.tryLockWrite( lock );
      try {
        edition = (ICurrDataSetEdition)edition();
        // A full snapshot is sent below, so buffered changes are discarded.
        valueIndex = null;
      }
      finally {
        S5Lockable.unlockWrite( lock );
      }
      S5ReadCurrDataSet impl = (S5ReadCurrDataSet)aCurrDataSet;
      IIntListEdit indexes = new IntArrayList( edition.infoes().size() );
      for( IRtDataInfo info : edition.infoes() ) {
        int index = edition.indexOfCod( info.cod() );
        if( index >= 0 ) {
          indexes.add( index );
        }
      }
      long editionNumber = edition.editionNumber();
      IList<IAtomicValue> values = impl.values( indexes );
      // Values are sent before the ready message, so the client already holds them when it sees
      // "ready".
      session.sendValuesMessage( new S5ServerMsgCurrDataValues( impl.id(), editionNumber, indexes, values ) );
      session.sendReadyMessage( new S5ServerMsgCurrDataReady( impl.id(), editionNumber ) );
    }

    @Override
    public void onDataSetCodsChanged( IRtDataSet<?> aCurrDataSet ) {
      // Изменение состава набора текущих данных
      S5CurrDataSetBase<?> impl = (S5CurrDataSetBase<?>)aCurrDataSet;
      S5Lockable.tryLockWrite( lock );
      try {
        edition = (ICurrDataSetEdition)impl.edition();
        session.sendEditionMessage( new S5ServerMsgCurrDataSetEdition( impl.id(), edition ) );
        // Buffered indexes refer to the old edition, so they are dropped when the composition
        // changes.
        valueIndex = null;
        logger().debug( "Изменение набора текущих данных сессии %s. id = %s. edition = %s", session.info(), //
            impl.id(), edition );
      }
      finally {
        S5Lockable.unlockWrite( lock );
      }
    }

    @Override
    public void onCurrDataValuesChanged( IReadCurrDataSet aCurrDataSet, IIntList aIndexes,
        IList<IAtomicValue> aValues ) {
      // Изменение значений текущих данных
      S5ReadCurrDataSet impl = (S5ReadCurrDataSet)aCurrDataSet;
      String id = impl.id();
      if( sendTimeout > 0 ) {
        // Ожидание синхронной отсылки
        S5Lockable.tryLockWrite( lock );
        try {
          int size = edition.infoes().size();
          if( valueIndex == null ) {
            // The index is sized to the number of cods in the current edition.
            valueIndex =
                BinaryIndexUtils.<IAtomicValue> createUniqueIntElemIndex( new int[size], new IAtomicValue[size] );
          }
          for( int n = aIndexes.size(), index = 0; index < n; index++ ) {
            valueIndex.add( aIndexes.getItem( index ), aValues.get( index ) );
          }
        }
        finally {
          S5Lockable.unlockWrite( lock );
        }
      }
      else {
        // Немедленная отсылка
        long editionNumber = impl.edition().editionNumber();
        session.sendValuesMessage( new S5ServerMsgCurrDataValues( id, editionNumber, aIndexes, aValues ) );
      }
    }

    @Override
    public void onBeforeClose( IRtDataSet<?> aRtDataSet ) {}

    // ------------------------------------------------------------------------------------
    // Реализация IS5ServerJob
    //
    @Override
    public void doJob() {
      long currTime = System.currentTimeMillis();
      S5Lockable.tryLockRead( lock );
      try {
        // While nothing is buffered, the timer keeps moving. With sendTimeout = 1000, a change is
        // sent at most about 1 s after the last idle pass.
        if( valueIndex == null || valueIndex.watermark() == 0 ) {
          timestamp = currTime;
          return;
        }
        // Changes are held until sendTimeout ms have passed since the last send or idle pass.
        if( currTime - timestamp < sendTimeout ) {
          return;
        }
        try {
          session.sendValuesMessage(
              new S5ServerMsgCurrDataValues( S5SessionReadCurrDataSetRemote.this.id(), edition.editionNumber(),
                  valueIndex ) );
          timestamp = currTime;
          valueIndex = null;
        }
        catch( NoSuchEJBException e ) {
          // При передаче текущих данных обнаружено некорректное завершение сессии. Установление требования
          // на завершение doJob
          close();
          logger().error( //
              "При отправке текущих данных обнаружено некорректное завершение сессии %s. Установка требования на завершение" + //$NON-NLS-1$
              " doJob. Причина: %s", //$NON-NLS-1$
              session.sessionInfo(), IS5CommonResources.cause( e ) );
        }
        catch( Throwable e ) {
          // Ошибка при передаче данных пользователю. Переустановка таймера
          timestamp = currTime + ERROR_TIMEOUT;
          // Ошибка при передаче данных пользователю
          logger().error( e, //
              "Ошибка отправки текущих данных сессии пользователя %s. Причина: %s", //$NON-NLS-1$
              session.sessionInfo(), IS5CommonResources.cause( e ) );
        }
      }
      finally {
        S5Lockable.unlockRead( lock );
      }
    }

    @Override
    public void close() {
      // Only sets the flag; the job wrapper stops once completed() returns true.
      completed = true;
    }

    @Override
    public boolean completed() {
      return completed;
    }

  }
}
