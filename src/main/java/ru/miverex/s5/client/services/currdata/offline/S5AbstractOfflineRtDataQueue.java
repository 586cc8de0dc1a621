package ru.miverex.s5.client.services.currdata.offline;

import ru.miverex.s5.client.connection.offline.IS5OfflineData;
import ru.miverex.s5.client.connection.offline.impl.S5OfflineDataQueue;
import ru.miverex.s5.common.services.histdata.Cod;
import ru.miverex.s5.utils.indexes.IIntIntIndexEdit;
import ru.miverex.s5.utils.indexes.impl.BinaryIndexUtils;
import ru.miverex.tslib.error.TsNullArgumentRtException;
import ru.miverex.tslib.utils.collections.IList;

/**
 * Очередь со всеми оффлайн-данными реального времни пакета
 *
 * @param <T> - тип оффлайн-данных очереди
 */
public abstract class S5AbstractOfflineRtDataQueue<T extends S5AbstractOfflineRtData>
    extends S5OfflineDataQueue<T> {

  /**
   * UID
   */
  private static final long serialVersionUID = 157157L;

  /**
   * Конструктор
   *
   * @param aQueueDir String - папка очереди
   * @param aId String - идентификатор очереди
   * @param aCapacity int - размер очереди
   * @param aPersistent boolean - признак сохранения живущих в очереди объектов в локальном сериализованном файле.
   *          <p>
   *          В том числе, определяет логику выдачи в отдачу живущего в очереди объекта.
   *          <ul>
   *          <ul>
   *          <li><b>true</b> - очередь сериализуется: Когда из очереди берется данные, то он <u>не удаляются</u> из
   *          очереди а только смещается индекс доступного.</li>
   *          <li><b>false</b> - очередь только в памяти. Когда из очереди берется данные, то:
   *          <ul>
   *          <li>если <code>S5AbstractOfflineRtData</code> имеет список <b><i>не обработанных</i></b> изменений -
   *          данные также остаются в очереди</li>
   *          <li>если <code>S5AbstractOfflineRtData</code> <b><i>все изменения обработаны</i></b> - данные удаляются
   *          из очереди</li>
   *          </ul>
   *          </ul>
   *          </ul>
   * @throws TsNullArgumentRtException любой аргумент = null
   */
  public S5AbstractOfflineRtDataQueue( String aQueueDir, String aId, int aCapacity, boolean aPersistent ) {
    super( aQueueDir, aId, aCapacity, aPersistent );
  }

  /**
   * Синхронизация данных очереди с новой редакцией данных пакета
   *
   * @param aOldCods - старый список планов чтения
   * @param aNewEditionNumber long - номер версии новых данных реального времени
   * @param aNewCods - новый список планов чтения
   */
  public void updateEdition( IList<Cod> aOldCods, long aNewEditionNumber, IList<Cod> aNewCods ) {
    TsNullArgumentRtException.checkNulls( aOldCods, aNewCods );

    // With nothing queued there is nothing to remap.
    if( list().size() == 0 ) {
      return;
    }

    int n = aNewCods.size();
    IIntIntIndexEdit binaryIndex;
    // Maps positions in the old plan list (keys) to positions in the new one (values). The arrays
    // are sized for the case where every new plan is found.
    binaryIndex = BinaryIndexUtils.createIntIntIndex( new int[n], new int[n] );

    for( int i = 0; i < n; i++ ) {
      Cod newCod = aNewCods.get( i );
      // A new plan missing from the old list adds no pair. An old plan missing from the new list
      // gets no key, so update() drops its entries. Old [A,B,C] and new [C,A] give 2→0 and 0→1.
      int j = findCodIndex( aOldCods, newCod );
      if( j >= 0 ) {
        binaryIndex.add( j, i );
      }
    }

    for( IS5OfflineData<T> offlineData : list() ) {
      // Every item in the queue gets the new edition number and remapped indexes.
      offlineData.data().update( aNewEditionNumber, binaryIndex );
    }
  }

  /**
   * Ищет план чтения в списке старых и возвращает соответствующий индекс
   *
   * @param aCods - список старых планов чтения
   * @param aCod - план чтения в списке новых планов чтения
   * @return индекс в списке старых или -1, если план не найден
   */
  private static int findCodIndex( IList<Cod> aCods, Cod aCod ) {
    // Compared with equals. If the old list holds duplicates, the first position is returned.
    for( int i = 0, n = aCods.size(); i < n; i++ ) {
      if( aCods.get( i ).equals( aCod ) ) {
        return i;
      }
    }
    return -1;
  }
}
