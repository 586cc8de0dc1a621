package ru.miverex.s5.common.services.histdata.sequences;

import ru.miverex.s5.common.sequences.ISequenceInfoEdit;
import ru.miverex.s5.common.services.histdata.Cod;
import ru.miverex.tslib.datavalue.IDataType;

/**
 * {@link IHistDataInfo} editing interface.
 */
public interface IHistDataInfoEdit
    extends IHistDataInfo, ISequenceInfoEdit {

  /**
   * Устанавливает значение признака/кода
   *
   * @param aHistCod {@link Cod} - признак/код
   * @throws TsNullArgumentRtException аргумент = null
   */
  void setCod( Cod aHistCod );

  /**
   * Устанавливает тип значения
   *
   * @param aDataType тип значений
   * @throws TsItemAlreadyExistsRtException повторная установка типа
   * @throws TsNullArgumentRtException аргумент = null
   */
  void setDataType( IDataType aDataType );

}
