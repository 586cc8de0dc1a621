package ru.miverex.tslib.patterns.opset;

import ru.miverex.tslib.datavalue.IAtomicValue;
import ru.miverex.tslib.utils.collections.notifyer.ITsNotifyerKeyedCollection;

/**
 * {@link IOptionSet} with notifications support.
 * <p>
 * By default {@link INotifyerOptionSetEdit} uphill changes on {@link IOptionSet} variety - through edit methods of
 * {@link IOptionSetEdit} (setInt(), setStr(), setMime() and so on). Direct changes using {@link #values()} will not
 * produce notifications.
 *
 * @see Competence#CHANGEABLE
 */
public interface INotifyerOptionSet
    extends IOptionSet, ITsNotifyerKeyedCollection<String, IAtomicValue> {

  // nop

}
