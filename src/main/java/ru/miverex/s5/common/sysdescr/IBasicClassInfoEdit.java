package ru.miverex.s5.common.sysdescr;

import ru.miverex.tslib.patterns.opset.INotifyerOptionSetEdit;
import ru.miverex.tslib.strids.stridable.INotifyerStridablesListEdit;

/**
 * Изменяемое описание класса в рамках того класса в котором он непосредственно описан.
 * <p>
 *
 */
public interface IBasicClassInfoEdit
    extends IBasicClassInfo {

  /**
   * Устанавливает наименование, отображаемое пользователю.
   *
   * @param aName String - отображаемое имя
   * @throws TsNullArgumentRtException aName = null
   */
  void setName( String aName );

  /**
   * Устанавливает описание класса.
   *
   * @param aDescription String - описание класса
   * @throws TsNullArgumentRtException aDescription = null
   */
  void setDescription( String aDescription );

  /**
   * Устанавливает полное имя класса Java, его реализующего.
   *
   * @param aJavaClassName String - полное имя класса Java
   * @throws TsNullArgumentRtException aJavaClassName = null
   */
  void setJavaClassName( String aJavaClassName );

  /**
   * Возвращает набор изменяемых описаний атрибутов класса.
   *
   * @return {@link INotifyerStridablesListEdit}&lt;{@link IAttrInfo}&gt; - набор изменяемых описаний атрибутов
   */
  @Override
  INotifyerStridablesListEdit<IAttrInfo> attrInfoes();

  /**
   * Возвращает набор изменяемых описаний ссылок класса.
   *
   * @return {@link INotifyerStridablesListEdit}&lt;{@link ILinkInfo}&gt; - набор изменяемых описаний ссылок
   */
  @Override
  INotifyerStridablesListEdit<ILinkInfo> linkInfoes();

  /**
   * Возвращает набор изменяемых описаний данных класса.
   *
   * @return {@link INotifyerStridablesListEdit}&lt;{@link IDataInfo}&gt; - набор изменяемых описаний данных
   */
  @Override
  INotifyerStridablesListEdit<IDataInfo> dataInfoes();

  /**
   * Возвращает набор изменяемых описаний команд класса.
   *
   * @return {@link INotifyerStridablesListEdit}&lt;{@link ICmdInfo}&gt; - набор изменяемых описаний команд
   */
  @Override
  INotifyerStridablesListEdit<ICmdInfo> cmdInfoes();

  /**
   * Возвращает набор изменяемых описаний событий класса.
   *
   * @return {@link INotifyerStridablesListEdit}&lt;{@link IEventInfo}&gt; - набор изменяемых описаний событий
   */
  @Override
  INotifyerStridablesListEdit<IEventInfo> eventInfoes();

  /**
   * Возвращает изменяемый набор опций (специфических для класса).
   *
   * @return {@link INotifyerOptionSetEdit} - изменяемый набор опций
   */
  @Override
  INotifyerOptionSetEdit extraParams();

}
