/*
 * Declares an identified, editable preference bundle: its values sit in a notifier option set, and
 * option definitions can be listed, added or removed by ID.
 */
package ru.miverex.tslib.modules.apprefs;

import ru.miverex.tslib.patterns.IParameterizedEdit;
import ru.miverex.tslib.patterns.opinfo.IOptionInfo;
import ru.miverex.tslib.patterns.opset.INotifyerOptionSetEdit;
import ru.miverex.tslib.strids.stridable.IStridablesList;

public interface IPrefBundle
    extends IParameterizedEdit {

  String bundleId();

  @Override
  INotifyerOptionSetEdit params();

  IStridablesList<IOptionInfo<?>> knownParams();

  void defineParam( IOptionInfo<?> aOption );

  void undefineParam( String aOptionId );

}
