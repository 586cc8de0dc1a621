package ru.miverex.tslib.patterns.opset;

/**
 * {@link IOptionSetEdit} with notifications support.
 * <p>
 * Events are generated using edit methods of {@link IOptionSetEdit} (setInt(), setStr(), setMime() and so on) through
 * which all modification are done. Using {@link #values()} for modifying data changes will not produce events.
 *
 * @see Competence#CHANGEABLE
 */
public interface INotifyerOptionSetEdit
    extends IOptionSetEdit, INotifyerOptionSet {

  // nop

}
