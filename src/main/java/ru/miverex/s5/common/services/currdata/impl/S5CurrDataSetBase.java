package ru.miverex.s5.common.services.currdata.impl;

import ru.miverex.s5.common.services.currdata.IRtDataInfo;
import ru.miverex.s5.common.services.currdata.IRtDataSetEdition;
import ru.miverex.s5.common.services.histdata.Cod;
import ru.miverex.s5.utils.threads.impl.S5Lockable;
import ru.miverex.tslib.datavalue.EAtomicType;
import ru.miverex.tslib.datavalue.IAtomicValue;
import ru.miverex.tslib.datavalue.IDataType;
import ru.miverex.tslib.datavalue.constraints.ETsConstraintNames;
import ru.miverex.tslib.error.TsIllegalArgumentRtException;
import ru.miverex.tslib.error.TsNullArgumentRtException;
import ru.miverex.tslib.error.TsUnderDevelopmentRtException;
import ru.miverex.tslib.utils.collections.IIntList;
import ru.miverex.tslib.utils.collections.IList;
import ru.miverex.tslib.utils.collections.ILongList;

/**
 * Базовая реализация набора текущих значений данных.
 * 
 * @param <T> - конкретный тип родительского набора текущих данных или <code>null</code> (для корневого набора)
 */
public class S5CurrDataSetBase<T extends S5CurrDataSetBase<?>>
    extends S5RtDataSet<IRtDataInfo, T> {

  /**
   * Конструктор корнегого набора текущих данных.
   * 
   * @param aId String - идентификатор системы данных
   */
  protected S5CurrDataSetBase( String aId ) {
    super( aId );
  }

  /**
   * Конструктор дочернего набора текущих данных.
   * 
   * @param aId String - идентификатор текущих данных
   * @param aParent {@link S5CurrDataSetBase} - родительский набор текущих данных
   */
  protected S5CurrDataSetBase( String aId, T aParent ) {
    super( aId, aParent );
  }

  // --------------------------------------------------------------------------
  // Реализация методов S5RtDataSet
  //
  @Override
  protected IRtDataSetEdition<IRtDataInfo> doCreateEditionImpl( long aEditionNumber ) {
    // The edition is built from the current infos without taking the lock.
    return new S5CurrDataSetEdition( aEditionNumber, unsynchronizedInfoes() );
  }

  // --------------------------------------------------------------------------
  // Использование в дочерних классах
  //

  /**
   * Вызывается из {@link #write(long, int, IAtomicValue, long)}.
   * <p>
   * В базовом классе вызывает write(...) родительского набора, а при его отсутствии выбрасывает исключение.
   * <p>
   * Переопределяющий класс должен реализовать установку значения для требуемого источника данных.
   * 
   * @param aParentEditionNumber long - идентификатор редакции парента {@link #parentEditionNumber()} найденный при
   *          блокировке на чтение текущего набора данных
   * @param aIndex int - индекс в {@link #unsynchronizedInfoes()} устанавливаемого значения данных элемента
   *          соответствующий индексу в {@link #unsynchronizedCods()}
   * @param aValue {@link IAtomicValue} - не <code>null</code> новое значение данных (тип значения соответствует типу
   *          данных)
   * @param aTimestamp long - метка времени
   * @return boolean - признак успешности выполнения метода:<br>
   *         <b>true</b> - значение данных удалось установить;<br>
   *         <b>false</b> - ошибка установки значения данных
   */
  protected boolean doSetValue( long aParentEditionNumber, int aIndex, IAtomicValue aValue, long aTimestamp ) {
    // By default the write is forwarded to the parent, using the parent edition number and parent
    // index that the caller resolved under this set's read lock.
    T parent = getParent();
    if( parent != null ) {
      return parent.write( aParentEditionNumber, aIndex, aValue, aTimestamp );
    }
    // A root set has no parent to forward to, so it must override this method.
    throw new TsUnderDevelopmentRtException(
        "Для наборов не имеющих родительский набор метод doSetValue() требует обязательного переопределения" );
  }

  /**
   * Вызывается из {@link #write(long, IIntList, IList, ILongList)}.
   * <p>
   * В базовом классе вызывает write(...) родительского набора, а при его отсутствии выбрасывает исключение.
   * <p>
   * Переопределяющий класс должен реализовать установку значений для требуемых источников данных. Реализация должна
   * устанавливать либо все значения либо ничего не устанавливать.
   * 
   * @param aParentEditionNumber long - идентификатор редакции парента {@link #parentEditionNumber()} найденный при
   *          блокировке на чтение текущего набора данных
   * @param aIndexes {@link IIntList} - не <code>null</code> список индексов в {@link #unsynchronizedInfoes()}
   *          обновляемых элементов данных соответствующий индексам в {@link #unsynchronizedCods()}
   * @param aValues {@link IList}&lt;{@link IAtomicValue}&gt; - не <code>null</code> список новых значений данных
   *          (индекс значения в списке соответствует индексу в aIndexes)
   * @param aTimestamps {@link ILongList} - не <code>null</code> список меток времени
   *          (индекс метки времени в списке соответствует индексу в aIndexes)
   * @return boolean - признак успешности выполнения метода:<br>
   *         <b>true</b> - значение данных удалось установить;<br>
   *         <b>false</b> - ошибка установки значения данных
   */
  protected boolean doSetValues( long aParentEditionNumber, IIntList aIndexes, IList<IAtomicValue> aValues,
      ILongList aTimestamps ) {
    T parent = getParent();
    if( parent != null ) {
      // The all-or-nothing rule for the batch is left to the parent's write.
      return parent.write( aParentEditionNumber, aIndexes, aValues, aTimestamps );
    }
    throw new TsUnderDevelopmentRtException(
        "Для наборов не имеющих родительский набор метод doSetValues() требует обязательного переопределения" );
  }

  // --------------------------------------------------------------------------
  // Операции по установке значений данных
  //

  /**
   * BASE. Вызывает {@link #doSetValue(long, int, IAtomicValue, long)}.
   * <p>
   * Если номер редакции набора не совпадает с aEditionNumber, то метод возвращает <b>false</b>.
   * 
   * @param aEditionNumber long - идентификатор редакции найденный при блокировке {@link #lock()}
   * @param aIndex int - индекс устанавливаемого значения данных элемента соответствующий индексу в
   *          {@link #unsynchronizedCods()}
   * @param aValue {@link IAtomicValue} - не <code>null</code> новое значение данных (тип значения должен соответствовать
   *          типу данных)
   * @param aTimestamp long - метка времени
   * @return boolean - признак успешности выполнения метода:<br>
   *         <b>true</b> - значение данных устанавлено;<br>
   *         <b>false</b> - ошибка установки значения данных
   */
  protected boolean write( long aEditionNumber, int aIndex, IAtomicValue aValue, long aTimestamp ) {
    TsNullArgumentRtException.checkNull( aValue );
    long writeParentEditionNumber;
    int writeParentIndex;
    // The read lock is held only while the edition is checked and the parent index is resolved.
    // The write itself runs unlocked. The loop ends only on success, on a stale edition, or on an
    // exception.
    for( ;; ) { // цикл именно для повторения метода, с передачей валидации "вверх" и в эту повторно (если нужно)
      writeParentEditionNumber = 0L;
      writeParentIndex = 0;
      S5Lockable.tryLockRead( lock() );
      try {
        // Редакция изменилась - запись не выполняется
        if( aEditionNumber != edition().editionNumber() ) {
          return false; // !!!
        }
        Cod cod = unsynchronizedCods().get( aIndex );
        EAtomicType type = unsynchronizedInfoes().get( aIndex ).dataType().atomicType();
        checkType( cod, type, aValue.atomicType() );
        // The parent index and parent edition are read under the same lock, so they form one
        // consistent pair for the parent's own edition check.
        writeParentIndex = doGetParentIndex( aIndex );
        writeParentEditionNumber = parentEditionNumber();
      }
      finally {
        S5Lockable.unlockRead( lock() );
      }
      // Вызов без блокировки
      if( doSetValue( writeParentEditionNumber, writeParentIndex, aValue, aTimestamp ) ) {
        return true;
      }
      // After a failed write, validation runs and the loop starts again. If the edition changed
      // meanwhile, the next pass returns false.
      doValidation();
    }
  }

  /**
   * BASE. Вызывает {@link #doSetValues(long, IIntList, IList, ILongList)}.
   * <p>
   * Если номер редакции набора не совпадает с aEditionNumber, то метод возвращает <b>false</b>.
   * 
   * @param aEditionNumber long - идентификатор редакции найденный при блокировке {@link #lock()}
   * @param aIndexes {@link IIntList} - не <code>null</code> список индексов обновляемых элементов данных соответствующий
   *          индексам в {@link #unsynchronizedCods()}
   * @param aValues {@link IList}&lt;{@link IAtomicValue}&gt; - не <code>null</code> список новых значений или пустой
   *          список (тогда типы значений не проверяются)
   * @param aTimestamps {@link ILongList} - не <code>null</code> список меток времени или пустой список
   * @return boolean - признак успешности выполнения метода:<br>
   *         <b>true</b> - значение данных устанавлено;<br>
   *         <b>false</b> - ошибка установки значения данных
   */
  protected boolean write( long aEditionNumber, IIntList aIndexes, IList<IAtomicValue> aValues,
      ILongList aTimestamps ) {
    TsNullArgumentRtException.checkNulls( aIndexes, aValues, aTimestamps );
    // An empty value list is allowed and turns off type checks. A non-empty one must match the
    // index count: 3 indexes with 2 values throws, 3 indexes with 0 values passes.
    if( aValues.size() > 0 && aIndexes.size() != aValues.size() ) {
      throw new TsIllegalArgumentRtException(
          "Неверное количество списка значений. aIndexes.size(): %d, aValues.size(): %d", //$NON-NLS-1$
          Integer.valueOf( aIndexes.size() ), Integer.valueOf( aValues.size() ) );
    }
    // The same rule applies to timestamps: empty, or exactly one per index.
    if( aTimestamps.size() > 0 && aIndexes.size() != aTimestamps.size() ) {
      throw new TsIllegalArgumentRtException(
          "Неверное количество элементов списка времени обновления. aIndexes.size(): %d, aTimeStamps.size(): %d", //$NON-NLS-1$
          Integer.valueOf( aIndexes.size() ), Integer.valueOf( aTimestamps.size() ) );
    }
    long writeParentEditionNumber;
    IIntList writeIndexes;
    for( ;; ) { // цикл именно для повторения метода, с передачей валидации "вверх" и в эту повторно (если нужно)
      writeParentEditionNumber = 0L;
      // Reset on every pass so that a retry never reuses indexes mapped for an older edition.
      writeIndexes = IIntList.EMPTY;
      S5Lockable.tryLockRead( lock() );
      try {
        // Редакция изменилась - запись не выполняется
        if( aEditionNumber != edition().editionNumber() ) {
          return false; // !!!
        }
        // Проверка индексов и типов значений
        boolean checkType = aValues.size() > 0;
        // Every index is checked before any mapping happens, so one bad index rejects the whole
        // batch before anything is written.
        for( int index = 0, n = aIndexes.size(); index < n; index++ ) {
          int codIndex = aIndexes.getItem( index );
          checkIndex( codIndex );
          if( checkType ) {
            Cod cod = unsynchronizedCods().get( codIndex );
            EAtomicType type = unsynchronizedInfoes().get( codIndex ).dataType().atomicType();
            IAtomicValue value = aValues.get( index );
            checkType( cod, type, value.atomicType() );
          }
        }
        // Indexes are mapped to the parent's positions in the same order, so aValues and
        // aTimestamps stay aligned with them.
        writeIndexes = doGetParentIndexes( aIndexes );
        writeParentEditionNumber = parentEditionNumber();
      }
      finally {
        S5Lockable.unlockRead( lock() );
      }
      // Вызов без блокировки
      if( doSetValues( writeParentEditionNumber, writeIndexes, aValues, aTimestamps ) ) {
        return true;
      }
      doValidation();
    }
  }

  // --------------------------------------------------------------------------
  // Внутренине методы
  //

  protected static IAtomicValue defaultValue( IList<IRtDataInfo> aInfoes, int aIndex ) {
    TsNullArgumentRtException.checkNull( aInfoes );
    // Ассоциированные с данными элемента метаданные
    IDataType type = aInfoes.get( aIndex ).dataType();
    // Значение по умолчанию
    IAtomicValue initValue = type.typeConstraints().getValue( ETsConstraintNames.DEFAULT_VALUE, IAtomicValue.NULL );
    return initValue;
  }

}
