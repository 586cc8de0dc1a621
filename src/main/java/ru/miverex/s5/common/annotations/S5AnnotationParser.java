/*
 * Builds a class description by reflection from an entity implementation class and its entity
 * interface. It first requires that the implementation class is transformed and that the interface
 * carries `AS5Class`, which supplies the class entry. It then walks the interface's own public
 * fields and turns each field with exactly one of the five S5 field annotations into an attribute,
 * link, data, command or event entry. Descriptions and names, including those of command arguments
 * and event parameters, are looked up in a `messages` bundle from the interface's package. When
 * the bundle or the key is missing, the raw string is kept.
 */
package ru.miverex.s5.common.annotations;

import static ru.miverex.s5.common.annotations.IS5Resources.*;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import ru.miverex.s5.common.bsobj.IBsObject;
import ru.miverex.s5.common.sysdescr.IBasicClassInfo;
import ru.miverex.s5.common.sysdescr.impl.AttrInfo;
import ru.miverex.s5.common.sysdescr.impl.BasicClassInfo;
import ru.miverex.s5.common.sysdescr.impl.CmdInfo;
import ru.miverex.s5.common.sysdescr.impl.DataInfo;
import ru.miverex.s5.common.sysdescr.impl.EventInfo;
import ru.miverex.s5.common.sysdescr.impl.LinkInfo;
import ru.miverex.s5.server.impl.instrument.S5InstrumentUtils;
import ru.miverex.s5.server.services.objs.S5ObjectEntity;
import ru.miverex.s5.utils.resources.S5Utf8Control;
import ru.miverex.tslib.datavalue.misc.INamedDataType;
import ru.miverex.tslib.datavalue.misc.NamedDataType;
import ru.miverex.tslib.error.TsIllegalArgumentRtException;
import ru.miverex.tslib.error.TsIllegalStateRtException;
import ru.miverex.tslib.error.TsNullArgumentRtException;
import ru.miverex.tslib.strids.stridable.IStridablesListEdit;
import ru.miverex.tslib.strids.stridable.impl.StridablesList;
import ru.miverex.tslib.utils.annotations.ANamedDataType;
import ru.miverex.tslib.utils.annotations.TsAnnotationParser;

/**
 * Парсер S5-аннотаций интерфейсов сущностей для построения описания класса {@link IBasicClassInfo}.
 */
public class S5AnnotationParser
    extends TsAnnotationParser {

  /**
   * Разрешение аннотированной сущности {@link IBsObject}.
   * <p>
   * Интерфейс сущности должен иметь аннотацию {@link AS5Class}. По S5-аннотациям его собственных полей заполняются
   * списки {@link IBasicClassInfo#attrInfoes()}, {@link IBasicClassInfo#linkInfoes()},
   * {@link IBasicClassInfo#dataInfoes()}, {@link IBasicClassInfo#cmdInfoes()} и {@link IBasicClassInfo#eventInfoes()}.
   *
   * @param aObjClass Class&lt;T&gt; - класс реализации сущности, трансформированный через S5Instrument
   * @param aObjIf Class&lt;I&gt; - интерфейс сущности {@link IBsObject}
   * @param <T> - любой производный от сущности {@link S5ObjectEntity}
   * @param <I> - интерфейс сущности
   * @return {@link IBasicClassInfo} - описание аннотированного класса
   * @throws TsNullArgumentRtException любой аргумент = null
   * @throws TsIllegalArgumentRtException класс не трансформирован через S5Instrument
   * @throws TsIllegalStateRtException интерфейс не имеет аннотации {@link AS5Class}
   * @throws TsIllegalStateRtException аннотированное поле имеет тип не String
   * @throws TsIllegalStateRtException поле аннотировано более чем одной S5-аннотацией
   */
  public <T extends S5ObjectEntity, I extends IBsObject> IBasicClassInfo parseS5Class( Class<T> aObjClass,
      Class<I> aObjIf ) {
    // Checks run in this order: nulls, then the transformation of the implementation class, then
    // the `AS5Class` annotation.
    TsNullArgumentRtException.checkNulls( aObjClass, aObjIf );
    if( !S5InstrumentUtils.isS5Transformed( aObjClass ) ) {
      throw new TsIllegalArgumentRtException( MSG_ERR_OBJ_NOT_TRANSFORMED, aObjClass.getSimpleName() );
    }
    // This is loaded before the annotation check, and a missing bundle yields null rather than an
    // error. `tryLocalization` then returns every key unchanged.
    ResourceBundle rb = findResourceBundle( aObjIf );
    Annotation anno = aObjIf.getAnnotation( AS5Class.class );
    TsIllegalStateRtException.checkNull( anno, MSG_ERR_INTERFACE_NOT_S5BSOBJECT, aObjIf.getSimpleName(),
            AS5Class.class.getSimpleName() );

    AS5Class s5class = (AS5Class)anno;
    // Only the class description and name go through localization. The class ID, like the field
    // IDs below, is used as written.
    String id = s5class.nm().id();
    String descr = tryLocalization( rb, s5class.nm().description() );
    String name = tryLocalization( rb, s5class.nm().nmName() );
    // The entry stores the implementation class's full name, not the interface's. Its five member
    // lists start empty and are filled by the field loop below.
    BasicClassInfo cInfo = new BasicClassInfo( id, descr, name, s5class.parentId(), aObjClass.getName(),
        s5class.isSystem(), parseOptionSet( s5class.extraParams() ) );
    // перебираем константы класса, ищем S5 аннотации
    Field[] fields = aObjIf.getFields();
    // `getFields` also returns public constants inherited from superinterfaces. The
    // declaring-class test skips them, so each interface contributes only the fields it declares
    // itself.
    for( Field f : fields ) {
      if( f.getDeclaringClass().equals( aObjIf ) ) {
        // проверяем, что это единственная S5-аннотация на поле
        int annoOnFieldCount = 0;
        // Проверяем основные аннотации
        AS5Attribute s5Attr = f.getAnnotation( AS5Attribute.class );
        if( s5Attr != null ) {
          annoOnFieldCount++;
        }
        AS5Link s5Link = f.getAnnotation( AS5Link.class );
        if( s5Link != null ) {
          annoOnFieldCount++;
        }
        AS5Data s5Data = f.getAnnotation( AS5Data.class );
        if( s5Data != null ) {
          annoOnFieldCount++;
        }
        AS5Command s5Cmd = f.getAnnotation( AS5Command.class );
        if( s5Cmd != null ) {
          annoOnFieldCount++;
        }
        AS5Event s5Event = f.getAnnotation( AS5Event.class );
        if( s5Event != null ) {
          annoOnFieldCount++;
        }
        // Fails when two or more of the five annotations sit on one field, so each field produces
        // at most one entry. For example, a field with both `AS5Attribute` and `AS5Data` is
        // rejected here, and the message names the interface and the field.
        TsIllegalStateRtException.checkTrue( annoOnFieldCount > 1, MSG_ERR_TWO_OR_MORE_FIELD_ANNO,
            aObjIf.getSimpleName(), f.getName() );
        // Unannotated fields are skipped before the type check, so constants of any type without
        // S5 annotations are allowed.
        if( annoOnFieldCount == 0 ) {
          continue;
        }
        // проверка на тип Строка
        if( !f.getType().equals( String.class ) ) {
          // Only fields that carry an S5 annotation must be `String`.
          throw new TsIllegalStateRtException( MSG_ERR_FIELD_MUST_BE_STRING, aObjIf.getSimpleName(), f.getName() );
        }
        // Attribute
        if( s5Attr != null ) {
          // `id`, `descr` and `name` are reused from the class header and from earlier fields.
          // Each branch assigns all three right before building its entry, so no value carries
          // over from a previous field.
          id = s5Attr.nm().id();
          descr = tryLocalization( rb, s5Attr.nm().description() );
          name = tryLocalization( rb, s5Attr.nm().nmName() );
          AttrInfo attrInfo = new AttrInfo( id, descr, name, s5Attr.isSystem(), parseDataType( s5Attr.type() ),
              parseOptionSet( s5Attr.extraParams() ) );
          cInfo.attrInfoes().put( attrInfo );
        }
        // Link
        if( s5Link != null ) {
          id = s5Link.nm().id();
          descr = tryLocalization( rb, s5Link.nm().description() );
          name = tryLocalization( rb, s5Link.nm().nmName() );
          // The allowed class IDs go in as the annotation's array. It defaults to a single
          // `S5Object` entry when the field does not set it.
          LinkInfo linkInfo =
              new LinkInfo( id, descr, name, s5Link.isSystem(), s5Link.isHistorical(), s5Link.maxCount(),
                  s5Link.isExactCount(), parseOptionSet( s5Link.extraParams() ), s5Link.classIds() );
          cInfo.linkInfoes().put( linkInfo );
        }
        // Data
        if( s5Data != null ) {
          id = s5Data.nm().id();
          descr = tryLocalization( rb, s5Data.nm().description() );
          name = tryLocalization( rb, s5Data.nm().nmName() );
          // `syncDataDeltaT` is passed even when `isSyncData` is false, so such entries still
          // carry the default 1000.
          DataInfo dataInfo = new DataInfo( id, descr, name, s5Data.isCurrData(), s5Data.isHistData(),
              s5Data.isSyncData(), s5Data.syncDataDeltaT(), parseDataType( s5Data.type() ),
              parseOptionSet( s5Data.extraParams() ) );
          cInfo.dataInfoes().put( dataInfo );
        }
        // Command
        if( s5Cmd != null ) {
          // With no declared arguments this array is empty, and the command gets an empty argument
          // list.
          ANamedDataType[] args = s5Cmd.args();
          IStridablesListEdit<INamedDataType> argInfoes = new StridablesList<>();
          // Arguments are added in declaration order. This loop overwrites `id`, `descr` and
          // `name`, which is why the command's own values are read only after it.
          for( ANamedDataType arg : args ) {
            id = arg.nm().id();
            descr = tryLocalization( rb, arg.nm().description() );
            name = tryLocalization( rb, arg.nm().nmName() );
            NamedDataType cmdArgInfo = new NamedDataType( id, descr, name, parseDataType( arg.type() ) );
            argInfoes.add( cmdArgInfo );
          }
          id = s5Cmd.nm().id();
          descr = tryLocalization( rb, s5Cmd.nm().description() );
          name = tryLocalization( rb, s5Cmd.nm().nmName() );
          CmdInfo cmdInfo = new CmdInfo( id, descr, name, parseOptionSet( s5Cmd.extraParams() ), argInfoes );
          cInfo.cmdInfoes().put( cmdInfo );
        }
        // Event
        if( s5Event != null ) {
          // As with command arguments, an event without declared parameters gets an empty
          // parameter list.
          ANamedDataType[] params = s5Event.params();
          IStridablesListEdit<INamedDataType> paramInfoes = new StridablesList<>();
          // Parameters are converted before the event's own names for the same reason as with
          // commands: the loop reuses `id`, `descr` and `name`.
          for( ANamedDataType param : params ) {
            id = param.nm().id();
            descr = tryLocalization( rb, param.nm().description() );
            name = tryLocalization( rb, param.nm().nmName() );
            NamedDataType evParamInfo = new NamedDataType( id, descr, name, parseDataType( param.type() ) );
            paramInfoes.add( evParamInfo );
          }
          // The event's own values are assigned only after the parameter loop, so they are not
          // overwritten by the last parameter's values.
          id = s5Event.nm().id();
          descr = tryLocalization( rb, s5Event.nm().description() );
          name = tryLocalization( rb, s5Event.nm().nmName() );
          EventInfo eventInfo = new EventInfo( id, descr, name, s5Event.isHistEvent(), parseOptionSet( s5Event
              .extraParams() ), paramInfoes );
          cInfo.eventInfoes().put( eventInfo );
        }
      }
    }
    return cInfo;
  }

  // ------------------------------------------------------------------------------------
  // Внутренние методы
  //
  private static ResourceBundle findResourceBundle( Class<?> aObjIf ) {
    TsNullArgumentRtException.checkNull( aObjIf );

    // For an interface in package `a.b`, this looks for the bundle `a.b.messages`, read through
    // `S5Utf8Control`.
    String bundleName = aObjIf.getPackage().getName() + ".messages"; //$NON-NLS-1$
    ResourceBundle rb;
    try {
      rb = ResourceBundle.getBundle( bundleName, new S5Utf8Control() );
    }
    catch( MissingResourceException e ) {
      // A missing bundle is not an error; callers treat null as "no localization".
      rb = null;
    }
    return rb;
  }

  /**
   * The key must be non-null; the bundle may be null. For example, key `Temp` with no bundle, or
   * with no `Temp` entry in it, returns `Temp`; with an entry, it returns that entry's text.
   */
  private static String tryLocalization( ResourceBundle aBundle, String aKey ) {
    TsNullArgumentRtException.checkNulls( aKey );
    if( aBundle == null ) {
      return aKey;
    }
    try {
      return aBundle.getString( aKey );
    }
    catch( MissingResourceException e ) {
      // A key absent from the bundle falls back to the key itself, so every annotation string
      // remains usable without a translation.
      return aKey;
    }
  }

}
