package ru.miverex.s5.common.sysdescr.impl;

import ru.miverex.s5.common.sysdescr.ISysdescrInfoBase;
import ru.miverex.tslib.patterns.opset.INotifyerOptionSetEdit;
import ru.miverex.tslib.patterns.opset.IOptionSet;
import ru.miverex.tslib.patterns.opset.NotifyerOptionSetEditWrapper;
import ru.miverex.tslib.patterns.opset.OptionSet;
import ru.miverex.tslib.patterns.opset.OptionSetUtils;
import ru.miverex.tslib.strids.stridable.impl.NameableBase;

/**
 * Базовая реализация информации о сущности этапа описания системы.
 */
public class SysdescrInfoBase
    extends NameableBase
    implements ISysdescrInfoBase {

  private static final long                     serialVersionUID = 157_157L;

  private final INotifyerOptionSetEdit extraParams;

  /**
   * Конструктор с заданием значений всех свойств.
   * <p>
   * Дополнительные параметры aExtraParams копируются в собственный набор {@link #extraParams()}, так что их
   * последующая модификация на экземпляр не влияет.
   *
   * @param aId String - идентификатор
   * @param aDescription String - описание, может быть пустой строкой
   * @param aName String - имя объекта, может быть пустой строкой
   * @param aAllowIdPath boolean - разрешены пути в идентификаторах
   * @param aExtraParams {@link IOptionSet} - набор дополнительных параметров настройки
   * @throws TsNullArgumentRtException любой аргумент = null
   * @throws TsIllegalArgumentRtException недопустимый идентификатор
   */
  protected SysdescrInfoBase( String aId, String aDescription, String aName, boolean aAllowIdPath,
      IOptionSet aExtraParams ) {
    super( aId, aDescription, aName, aAllowIdPath );
    // The instance builds its own empty set behind a notifier wrapper. It then fills it from the
    // argument, so this instance always owns the set.
    extraParams = new NotifyerOptionSetEditWrapper( new OptionSet() );
    OptionSetUtils.nvAdd( extraParams, aExtraParams );
  }

  /**
   * Конструктор для создания на основании другого экземпляра.
   * <p>
   * Дополнительные параметры {@link ISysdescrInfoBase#extraParams()} источника копируются в собственный набор
   * {@link #extraParams()}.
   *
   * @param aSrc {@link ISysdescrInfoBase} - исходные данные
   * @throws TsNullArgumentRtException аргумент = null
   */
  protected SysdescrInfoBase( ISysdescrInfoBase aSrc ) {
    super( aSrc );
    extraParams = new NotifyerOptionSetEditWrapper( new OptionSet() );
    // Same scheme as the main constructor: the source's parameters are added into a fresh set
    // rather than sharing the source's set.
    OptionSetUtils.nvAdd( extraParams, aSrc.extraParams() );
  }

  /**
   * Возвращает редактируемый набор дополнительных параметров.
   * <p>
   * Предназначен для наследников, которым нужен доступ к методам записи набора.
   *
   * @return {@link INotifyerOptionSetEdit} редактируемый набор параметров
   */
  protected INotifyerOptionSetEdit notifyerEditableExtraParams() {
    // Returns the same object as extraParams(). Edits made here are visible to every reader of
    // extraParams().
    return extraParams;
  }

  // ------------------------------------------------------------------------------------
  // Реализация ISysdescrInfoBase
  //
  @Override
  public IOptionSet extraParams() {
    // Typed read-only for callers, but it is the editable set that subclasses change through
    // notifyerEditableExtraParams().
    return extraParams;
  }

}
