package ru.miverex.s5.common.services.currdata.impl;

import java.util.Hashtable;

import ru.miverex.s5.common.services.currdata.IRtDataInfo;
import ru.miverex.s5.common.services.currdata.IRtDataSetEdition;
import ru.miverex.s5.common.services.histdata.Cod;
import ru.miverex.s5.utils.collections.WrapperMap;
import ru.miverex.tslib.error.TsNullArgumentRtException;
import ru.miverex.tslib.utils.collections.IList;
import ru.miverex.tslib.utils.collections.IListEdit;
import ru.miverex.tslib.utils.collections.IMapEdit;
import ru.miverex.tslib.utils.collections.impl.ElemArrayList;
import ru.miverex.tslib.utils.collections.impl.ElemLinkedList;

/**
 * Класс поддержки редактирования набора текущих данных.
 * 
 * @param <I> - конкретный тип {@link IRtDataInfo} используемый для формирования описания текущих данных
 */
public abstract class S5AbstractRtDataSetEdition<I extends IRtDataInfo>
    implements IRtDataSetEdition<I> {

  /**
   * Fixed serial version; changing it makes previously serialized editions unreadable.
   */
  private static final long serialVersionUID = 157157L;

  private long                    editionNumber;
  private IListEdit<I>            infoes;
  private IMapEdit<Cod, Integer>  codIndexes;

  /**
   * Конструктор.
   * 
   * @param aEditionNumber long - номер редакции
   * @param aInfoes IList - описание созданных объектов данных на основе существующих
   */
  public S5AbstractRtDataSetEdition( long aEditionNumber, IList<I> aInfoes ) {
    TsNullArgumentRtException.checkNulls( aInfoes );
    editionNumber = aEditionNumber;
    infoes = new ElemArrayList<>( aInfoes );
    // codIndexes must be rebuilt after every change to infoes, because indexOfCod reads positions
    // only from it.
    updateCodIndexes();
  }

  /**
   * Добавляет коды данных.
   * 
   * @param aAddCods IList - добавляемые коды данных
   * @throws TsNullArgumentRtException аргумент = null
   */
  public void addCods( IList<Cod> aAddCods ) {
    TsNullArgumentRtException.checkNulls( aAddCods );
    boolean needUpdateEdition = false;
    // This snapshot is taken once, so each code is checked only against codes that were in the
    // edition before this call, not against codes added earlier in the same loop.
    IList<Cod> editionCods = getCods();
    // Добавление данных
    for( int index = 0, n = aAddCods.size(); index < n; index++ ) {
      Cod lookupCod = aAddCods.get( index );
      int lookupIndex = editionCods.indexOf( lookupCod );
      if( lookupIndex < 0 ) {
        infoes.add( doCreateInfo( lookupCod ) );
        needUpdateEdition = true;
      }
    }
    // The edition number grows only when at least one code was really added; passing only known
    // codes leaves the number unchanged.
    if( needUpdateEdition ) {
      editionNumber++;
      updateCodIndexes();
    }
  }

  /**
   * удаляет коды данных.
   *
   * @param aRemoveCods IList - коды удаляемых данных
   * @throws TsNullArgumentRtException аргумент = null
   */
  public void removeCods( IList<Cod> aRemoveCods ) {
    TsNullArgumentRtException.checkNulls( aRemoveCods );
    boolean needUpdateEdition = false;
    // Surviving infos are gathered in their current order and then copied into an array list, so
    // later get(index) stays indexed.
    IListEdit<I> newInfoes = new ElemLinkedList<>();
    // Отбор остающихся данных
    for( int index = 0, n = infoes.size(); index < n; index++ ) {
      I info = infoes.get( index );
      Cod lookupCod = info.cod();
      int lookupIndex = aRemoveCods.indexOf( lookupCod );
      if( lookupIndex < 0 ) {
        newInfoes.add( info );
      }
      else {
        needUpdateEdition = true;
      }
    }
    if( needUpdateEdition ) {
      // Внимание! Порядок infoes должен соответствовать порядку, заданному в newInfoes
      editionNumber++;
      infoes = new ElemArrayList<>( newInfoes );
      updateCodIndexes();
    }
  }

  /**
   * Устанавливает номер и описания данных редакции из указанной редакции.
   */
  public void set( IRtDataSetEdition<I> aSourceEdition ) {
    TsNullArgumentRtException.checkNull( aSourceEdition );
    // The number is copied from the source, not incremented.
    editionNumber = aSourceEdition.editionNumber();
    // Внимание! В infoes сохраняется тот же порядок, что и в aSourceEdition
    infoes.clear();
    infoes.addAll( aSourceEdition.infoes() );
    updateCodIndexes();
  }

  // --------------------------------------------------------------------------
  // IRtDataSetEdition
  //

  @Override
  public long editionNumber() {
    return editionNumber;
  }

  @Override
  @SuppressWarnings( {
      "unchecked", "rawtypes"
  } )
  public IList<I> infoes() {
    // The same internal list is returned, so set() changes are visible through it, while addCods
    // and removeCods can replace or extend it.
    return (IList)infoes;
  }

  @Override
  public int indexOfCod( Cod aCod ) {
    TsNullArgumentRtException.checkNull( aCod );
    Integer index = codIndexes.findByKey( aCod );
    if( index != null ) {
      return index.intValue();
    }
    return -1;
  }

  @Override
  public IList<Cod> getCods() {
    // A new list is built on every call, in the same order as infoes.
    int infoQtty = infoes.size();
    IListEdit<Cod> retValue = new ElemArrayList<>( infoQtty );
    for( int index = 0; index < infoQtty; index++ ) {
      retValue.add( infoes.get( index ).cod() );
    }
    return retValue;
  }

  /**
   * Порождает описание текущих данных.
   * 
   * @param aCod Cod - код данных
   * @return IRtDataInfo - описание текущих данных
   */
  protected abstract I doCreateInfo( Cod aCod );

  @Override
  public String toString() {
    return new StringBuilder( "editionNumber: " ).append( editionNumber ). //$NON-NLS-1$
        append( ", size: " ).append( infoes.size() ). //$NON-NLS-1$
        toString();
  }

  // --------------------------------------------------------------------------
  // Внутренние методы
  //
  private void updateCodIndexes() {
    // A fresh map is built rather than cleared. Each value is the position in infoes: [A, B, C]
    // gives {A:0, B:1, C:2}; after removing B it gives {A:0, C:1}.
    codIndexes = new WrapperMap<>( new Hashtable<>( infoes.size() ) );
    for( int index = 0, n = infoes.size(); index < n; index++ ) {
      codIndexes.put( infoes.get( index ).cod(), Integer.valueOf( index ) );
    }
  }

}
