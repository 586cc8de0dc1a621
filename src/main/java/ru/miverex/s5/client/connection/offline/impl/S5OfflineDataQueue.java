package ru.miverex.s5.client.connection.offline.impl;

import static ru.miverex.s5.client.connection.offline.impl.IS5Resources.*;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.LinkedList;
import java.util.ListIterator;

import org.apache.log4j.Logger;

import ru.miverex.s5.client.IS5ClientHardConstants;
import ru.miverex.s5.client.connection.offline.IS5OfflineData;
import ru.miverex.s5.client.connection.offline.IS5OfflineDataQueue;
import ru.miverex.s5.common.IS5CommonResources;
import ru.miverex.s5.utils.WrapperLog4jLogger;
import ru.miverex.tslib.datavalue.validator.impl.ValidationResult;
import ru.miverex.tslib.error.TsInternalErrorRtException;
import ru.miverex.tslib.error.TsNullArgumentRtException;
import ru.miverex.tslib.error.TsValidationFailedRtException;
import ru.miverex.tslib.file.FileUtils;
import ru.miverex.tslib.strids.StridUtils;
import ru.miverex.tslib.strids.stridable.impl.StridableBase;
import ru.miverex.tslib.utils.collections.IList;
import ru.miverex.tslib.utils.collections.wrappers.ElemListWrapper;
import ru.miverex.tslib.utils.logs.ILogger;
import ru.miverex.tslib.utils.time.ITimeInterval;
import ru.miverex.tslib.utils.time.TimeInterval;

/**
 * Реализация {@link IS5OfflineDataQueue}
 *
 * @param <T> данные, хранимые в очереди.
 */
public class S5OfflineDataQueue<T extends Serializable>
    extends StridableBase
    implements IS5OfflineDataQueue<T> {

  /**
   * Описание версии для возможного сохранения в файле
   */
  private static final long serialVersionUID = 157157L;

  /**
   * Каталог для файлов очереди
   */
  private final String queueDir;

  /**
   * Ограничение на количество данных в очереди
   */
  private final int capacity;

  /**
   * Признак, что очередь сохраняется в файл
   */
  private final boolean persistent;

  /**
   * Список данных в очереди
   */
  private LinkedList<IS5OfflineData<T>> items;

  /**
   * Обертка над списком данных в очереди, возвращаемая клиентам
   */
  private IList<IS5OfflineData<T>> itemsWrapper;

  /**
   * Признак необходимости сохранения данных
   */
  private boolean needSave;

  /**
   * Временной интервал между первыми данными в очереди и последними
   */
  private transient ITimeInterval timeInterval;

  /**
   * Журнал работы
   */
  private ILogger logger = new WrapperLog4jLogger(Logger.getLogger(getClass()));

  /**
   * Конструктор с инициализацией полей
   *
   * @param aQueueDir - каталог для файлов очереди
   * @param aId       - идентификатор очереди
   * @param aCapacity - ограничение на количество данных в очереди
   * @param aPersistent - признак, что очередь сохраняется в файл
   */
  protected S5OfflineDataQueue(String aQueueDir, String aId, int aCapacity, boolean aPersistent) {
    // The null check comes after super(aId) because super must be the first statement; aId is
    // still checked before it is used for the file name.
    super(aId);
    TsNullArgumentRtException.checkNulls(aQueueDir, aId);
    queueDir = aQueueDir;
    capacity = aCapacity;
    persistent = aPersistent;
    // A persistent queue restores its items here. readFromFile can use logger and id() because
    // field initializers run after super() and before this line. A missing file gives an empty
    // queue; a failed read throws out of the constructor.
    items = persistent ? readFromFile(queueFileName(queueDir, aId)) : new LinkedList<>();
    // The wrapper is built over this exact list object, so items must not be replaced later or
    // list() would show a stale list.
    itemsWrapper = new ElemListWrapper<>(items);
  }

  // ------------------------------------------------------------------------------------
  // ICooperativeMultiTaskable
  // ------------------------------------------------------------------------------------

  @Override
  public final void doJob() {
    long currentTime = System.currentTimeMillis();
    // Walks from the tail so that remove(i) never shifts indexes not yet visited.
    for( int i = items.size() - 1; i >= 0; i-- ) {
      IS5OfflineData<T> item = items.get( i );
      // Strict comparison: an item whose invalidTime equals the current time is kept.
      if( item.invalidTime() < currentTime ) {
        IS5OfflineData<T> removed = items.remove( i );
        logger.debug( MSG_INVALID_REMOVED, id(), removed );
        timeInterval = null;
        needSave = true;
      }
    }
    // needSave also covers changes made by add/remove since the last doJob, so file writes happen
    // here in batches.
    if( persistent && needSave ) {
      writeToFile( queueFileName( queueDir, id() ), items );
    }
    // If writeToFile throws, this line is skipped and needSave stays true, so the next doJob tries
    // the write again.
    needSave = false;
  }

  // ------------------------------------------------------------------------------------
  // IS5OfflineDataQueue
  // ------------------------------------------------------------------------------------

  @Override
  public final int capacity() {
    return capacity;
  }

  @Override
  public final boolean persistent() {
    return persistent;
  }

  @Override
  public final ITimeInterval timeInterval() {
    // The value is cached; every change to items resets it to null.
    if( timeInterval == null ) {
      timeInterval = ITimeInterval.NULL;
      if( items.size() > 0 ) {
        // Uses list order, not min/max: the creation times of the first and last items.
        timeInterval = new TimeInterval( items.get( 0 ).createTime(), items.get( items.size() - 1 ).createTime() );
      }
    }
    return timeInterval;
  }

  @Override
  public final IList<IS5OfflineData<T>> list() {
    return itemsWrapper;
  }

  // ------------------------------------------------------------------------------------
  // Реализация
  // ------------------------------------------------------------------------------------

  /**
   * Сохранения данных в очереди. Если в очереди уже имеются идентичные данные, то старое значение удаляется, а новое
   * добавляется в конец очереди
   *
   * @param aData    - данные для сохранения
   * @param aTimeout - время жизни в милисекундах
   */
  protected final void add( T aData, long aTimeout ) {
    TsNullArgumentRtException.checkNull( aData );
    IS5OfflineData<T> data = new S5OfflineData<>( aData, aTimeout );
    // Removes only the first element equal to the new wrapper, as decided by S5OfflineData.equals.
    // The new entry goes to the tail, so replaced data moves to the end.
    if( items.remove( data ) ) {
      logger.debug( MSG_REPLACED, id() );
    }
    items.add( data );
    timeInterval = null;
    needSave = true;
  }

  /**
   * Удаление данных в очереди.
   *
   * @param aData - данные для удаления
   * @return количество удаленных данных
   */
  protected final int remove( T aData ) {
    TsNullArgumentRtException.checkNull( aData );
    int removed = 0;
    // Unlike add, this removes every match, comparing the payloads.
    for( ListIterator<IS5OfflineData<T>> it = items.listIterator(); it.hasNext(); ) {
      IS5OfflineData<T> item = it.next();
      if( aData.equals( item.data() ) ) {
        it.remove();
        removed++;
      }
    }
    // Flags change only on an actual removal, so a miss does not cause a file write.
    if( removed > 0 ) {
      timeInterval = null;
      needSave = true;
    }
    return removed;
  }

  /**
   * Удаление в очереди первых данных с контролем на дату накопления
   *
   * @param aData - данные для удаления
   * @return удалённые данные или null
   */
  protected final Serializable removeFirst( T aData ) {
    TsNullArgumentRtException.checkNull( aData );
    long currentTime = System.currentTimeMillis();
    // Expired items met before the first match are dropped on the way. Items after the match are
    // not checked.
    for( ListIterator<IS5OfflineData<T>> it = items.listIterator(); it.hasNext(); ) {
      IS5OfflineData<T> item = it.next();
      if( item.invalidTime() < currentTime ) {
        it.remove();
        timeInterval = null;
        needSave = true;
        continue;
      }
      if( aData.equals( item.data() ) ) {
        it.remove();
        timeInterval = null;
        needSave = true;
        return item.data();
      }
    }
    return null;
  }

  /**
   * Удаление в очереди последних данных с контролем на дату накопления
   *
   * @param aData - данные для удаления
   * @return удалённые данные или null
   */
  protected final Serializable removeLast( T aData ) {
    TsNullArgumentRtException.checkNull( aData );
    long currentTime = System.currentTimeMillis();
    // The iterator starts past the last element and walks toward the head, pruning expired items
    // in the same way.
    for( ListIterator<IS5OfflineData<T>> it = items.listIterator( items.size() ); it.hasPrevious(); ) {
      IS5OfflineData<T> item = it.previous();
      if( item.invalidTime() < currentTime ) {
        it.remove();
        timeInterval = null;
        needSave = true;
        continue;
      }
      if( aData.equals( item.data() ) ) {
        it.remove();
        timeInterval = null;
        needSave = true;
        return item.data();
      }
    }
    return null;
  }

  /**
   * Удаление всех данных в очереди.
   */
  protected final void removeAll() {
    // needSave is set even if the queue was already empty; for a persistent queue the next doJob
    // deletes the file.
    items.clear();
    timeInterval = null;
    needSave = true;
  }

  /**
   * Получение очередных данных из очереди.
   *
   * @return очередные данные из очереди с контролем на дату накопления
   */
  protected final T nextOrNull() {
    long currentTime = System.currentTimeMillis();
    IS5OfflineData<T> item;
    // Takes from the head and discards expired items until it finds a valid one. Returns null if
    // the queue runs out.
    do {
      if( items.size() <= 0 ) {
        return null;
      }
      item = items.remove( 0 );
      timeInterval = null;
      needSave = true;
    }
    while( item.invalidTime() < currentTime );
    return item.data();
  }

  /**
   * Формирование имени файла для хранения данных очереди
   *
   * @param aQueueDir - каталог для файлов очереди
   * @param aQueueId  - идентификатор очереди
   * @return строка полного файла для очереди
   */
  public static String queueFileName( String aQueueDir, String aQueueId ) {
    TsNullArgumentRtException.checkNulls( aQueueDir, aQueueId );
    // The id is checked as an id path before it is formatted into a file path.
    StridUtils.checkValidIdPath( aQueueId );
    return String.format( IS5ClientHardConstants.QUEUE_FILENAME_FORMAT, aQueueDir, aQueueId );
  }

  /**
   * Чтение данных из файла
   *
   * @param aFileName - имя файла с данными очереди
   * @return список чтения данных из файла. !null
   */
  @SuppressWarnings( "unchecked" )
  private LinkedList<IS5OfflineData<T>> readFromFile( String aFileName ) {
    // Declared outside the try so the error log can show which file failed; it stays null if the
    // failure comes first.
    File file = null;
    try {
      // Проверка наличия файла
      TsNullArgumentRtException.checkNull( aFileName );
      file = new File( aFileName );
      if( !file.exists() ) {
        return new LinkedList<>();
      }
      ValidationResult vr = FileUtils.validateFileReadable( file );
      if( !vr.isOk() ) {
        throw new TsValidationFailedRtException( vr );
      }
      // Чтение данных из файла
      try (FileInputStream fileStream = new FileInputStream( file );
          ObjectInputStream ois = new ObjectInputStream( fileStream );) {
        LinkedList<IS5OfflineData<T>> datas = new LinkedList<>();
        // File layout: an int count, then that many objects. This must match writeToFile.
        int count = ois.readInt();
        for( int i = 0; i < count; i++ ) {
          datas.add( (IS5OfflineData<T>)ois.readObject() );
        }
        return datas;
      }
      catch( ClassNotFoundException e ) {
        // Unlike IOException, this path is not logged here.
        throw new TsInternalErrorRtException( e );
      }
    }
    catch( IOException e ) {
      logger.error( MSG_ERR_READ_FROM_FILE, id(), file, IS5CommonResources.cause( e ) );
      throw new TsInternalErrorRtException( e, IS5CommonResources.cause( e ) );
    }
  }

  /**
   * Сохранение данных очереди в файле
   *
   * @param aFileName    - имя файла с данными очереди
   * @param aQueueItems - данные очереди для сохранения
   */
  private void writeToFile( String aFileName, LinkedList<IS5OfflineData<T>> aQueueItems ) {
    File file = null;
    try {
      // Проверка наличия файла
      TsNullArgumentRtException.checkNulls( aFileName, aQueueItems );
      file = new File( aFileName );
      // An empty queue removes its file instead of writing a count of 0. readFromFile then treats
      // the missing file as empty. The result of delete() is ignored.
      if( aQueueItems.size() == 0 ) {
        file.delete();
        logger.debug( MSG_FILE_REMOVED, id(), aFileName );
        return;
      }
      ValidationResult vr = FileUtils.validateFileAppendable( file );
      if( !vr.isOk() ) {
        throw new TsValidationFailedRtException( vr );
      }
      // Запись данных в файл
      try (FileOutputStream fileStream = new FileOutputStream( file );
          ObjectOutputStream oos = new ObjectOutputStream( fileStream );) {
        oos.writeInt( aQueueItems.size() );
        for( IS5OfflineData<T> data : aQueueItems ) {
          oos.writeObject( data );
        }
      }
      logger.debug( MSG_WRITED_FILE, id(), aFileName );
    }
    catch( IOException e ) {
      logger.error( MSG_ERR_WRITE_TO_FILE, id(), file, IS5CommonResources.cause( e ) );
      throw new TsInternalErrorRtException( e, IS5CommonResources.cause( e ) );
    }
  }

}
