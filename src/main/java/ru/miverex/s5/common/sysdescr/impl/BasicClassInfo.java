/*
 * Holds one class's own description: its system flag, parent class id, implementing Java class
 * name, extra options, and five editable lists of attribute, link, data, command and event
 * descriptions declared directly in this class. Values come either from the checked main
 * constructor or by copying another IBasicClassInfo. Getters hand out the live lists and option
 * set, so edits through them change this instance directly. The name, description and Java class
 * name change through the setters.
 */
package ru.miverex.s5.common.sysdescr.impl;

import ru.miverex.s5.common.sysdescr.IAttrInfo;
import ru.miverex.s5.common.sysdescr.IBasicClassInfo;
import ru.miverex.s5.common.sysdescr.IBasicClassInfoEdit;
import ru.miverex.s5.common.sysdescr.ICmdInfo;
import ru.miverex.s5.common.sysdescr.IDataInfo;
import ru.miverex.s5.common.sysdescr.IEventInfo;
import ru.miverex.s5.common.sysdescr.ILinkInfo;
import ru.miverex.tslib.error.TsIllegalArgumentRtException;
import ru.miverex.tslib.error.TsNullArgumentRtException;
import ru.miverex.tslib.patterns.opset.INotifyerOptionSetEdit;
import ru.miverex.tslib.patterns.opset.IOptionSet;
import ru.miverex.tslib.strids.StridUtils;
import ru.miverex.tslib.strids.stridable.INotifyerStridablesListEdit;
import ru.miverex.tslib.strids.stridable.impl.NotifyerStridablesListEditWrapper;
import ru.miverex.tslib.strids.stridable.impl.StridablesList;
import ru.miverex.tslib.utils.misc.StringUtils;

/**
 * Базовое описание класса.
 * <p>
 *
 */
public class BasicClassInfo
    extends SysdescrInfoBase
    implements IBasicClassInfoEdit {

  private static final long             serialVersionUID = 157157L;

  /**
   * Set only by the constructors; of these three, only javaClassName can change later, through
   * setJavaClassName.
   */
  private boolean                       isSystem;
  private String                        parentId;
  private String                        javaClassName;
  /**
   * Each list wraps a fresh StridablesList in a notifying editor and starts empty; the copy
   * constructor fills it from the source's list.
   */
  private INotifyerStridablesListEdit<IAttrInfo> attrInfoes =
      new NotifyerStridablesListEditWrapper<>( new StridablesList<IAttrInfo>() );
  private INotifyerStridablesListEdit<ILinkInfo> linkInfoes =
      new NotifyerStridablesListEditWrapper<>( new StridablesList<ILinkInfo>() );
  private INotifyerStridablesListEdit<IDataInfo> dataInfoes =
      new NotifyerStridablesListEditWrapper<>( new StridablesList<IDataInfo>() );

  private INotifyerStridablesListEdit<ICmdInfo> cmdInfoes =
      new NotifyerStridablesListEditWrapper<>( new StridablesList<ICmdInfo>() );
  protected INotifyerStridablesListEdit<IEventInfo> eventInfoes =
      new NotifyerStridablesListEditWrapper<>( new StridablesList<IEventInfo>() );

  /**
   * Конструктор.
   *
   * @param aId - идентификатор описываемого элемента системного описания
   * @param aDescription - человекочитаемое описание описываемого элемента системного описания
   * @param aName - человекочитаемое имя описываемого элемента системного описания
   * @param aParentId String - идентификатор родительского класса (пустая строка, если класс не наследуется)
   * @param aJavaName String - полное имя класса Java (например, java.lang.Integer)
   * @param aIsSystem - признак системного класса
   * @param aExtraParams {@link IOptionSet} - набор специфических параметров
   * @throws TsNullArgumentRtException любой аргумент = null
   * @throws TsIllegalArgumentRtException aParentId не идентификатор-путь или пустая строка
   * @throws TsIllegalArgumentRtException aJavaName пустая строка
   */
  public BasicClassInfo( String aId, String aDescription, String aName, String aParentId, String aJavaName,
      boolean aIsSystem, IOptionSet aExtraParams ) {
    super( aId, aDescription, aName, true, aExtraParams );
    TsNullArgumentRtException.checkNulls( aParentId, aJavaName );
    // An empty parent id means the class has no parent, so the check is skipped; any other value
    // must be a valid id path.
    if( !aParentId.equals( StringUtils.EMPTY_STRING ) ) {
      StridUtils.checkValidIdPath( aParentId );
    }
    // checkTrue throws when its condition holds, so an empty Java class name is rejected.
    TsIllegalArgumentRtException.checkTrue( aJavaName.equals( StringUtils.EMPTY_STRING ) );
    parentId = aParentId;
    isSystem = aIsSystem;
    javaClassName = aJavaName;
  }

  /**
   * Копирующий конструктор.
   *
   * @param aSrc {@link IBasicClassInfo} - источник создания нового экземпляра
   * @throws TsNullArgumentRtException aSrc = null
   */
  public BasicClassInfo( IBasicClassInfo aSrc ) {
    // The base takes the common fields from aSrc; the five addAll calls then put the source's
    // entries into this instance's own lists, so later additions or removals here leave aSrc's
    // lists untouched.
    super( aSrc );
    isSystem = aSrc.isSystem();
    parentId = aSrc.parentId();
    javaClassName = aSrc.javaClassName();
    attrInfoes.addAll( aSrc.attrInfoes() );
    linkInfoes.addAll( aSrc.linkInfoes() );
    dataInfoes.addAll( aSrc.dataInfoes() );
    cmdInfoes.addAll( aSrc.cmdInfoes() );
    eventInfoes.addAll( aSrc.eventInfoes() );
  }

  // ------------------------------------------------------------------------------------
  // Методы интерфейса IBasicClassInfoEdit
  //

  @Override
  public boolean isSystem() {
    return isSystem;
  }

  @Override
  public String parentId() {
    return parentId;
  }

  @Override
  public String javaClassName() {
    return javaClassName;
  }

  @Override
  public void setName( String aName ) {
    super.setName( aName );
  }

  @Override
  public void setDescription( String aDescription ) {
    super.setDescription( aDescription );
  }

  @Override
  public void setJavaClassName( String aJavaClassName ) {
    TsNullArgumentRtException.checkNull( aJavaClassName );
    // The name is trimmed before the test, so whitespace-only input such as "  " is rejected as
    // well as "".
    TsIllegalArgumentRtException.checkTrue( aJavaClassName.trim().equals( StringUtils.EMPTY_STRING ) );
    javaClassName = aJavaClassName;
  }

  /**
   * Returns the live list, not a copy, so adding or removing through it edits this class's own
   * attribute descriptions; the other four list getters work the same way.
   */
  @Override
  public INotifyerStridablesListEdit<IAttrInfo> attrInfoes() {
    return attrInfoes;
  }

  @Override
  public INotifyerStridablesListEdit<ILinkInfo> linkInfoes() {
    return linkInfoes;
  }

  @Override
  public INotifyerStridablesListEdit<IDataInfo> dataInfoes() {
    return dataInfoes;
  }

  @Override
  public INotifyerStridablesListEdit<ICmdInfo> cmdInfoes() {
    return cmdInfoes;
  }

  @Override
  public INotifyerStridablesListEdit<IEventInfo> eventInfoes() {
    return eventInfoes;
  }

  @Override
  public INotifyerOptionSetEdit extraParams() {
    // Gives the base class's editable, notifying view of the extra options, so changes made
    // through it alter this description.
    return super.notifyerEditableExtraParams();
  }

}
