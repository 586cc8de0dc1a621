/*
 * Write data set listener that adds nothing to the interval-change event it inherits.
 */
package ru.miverex.s5.common.services.histdata;

public interface IWriteHistDataSetListener
    extends IHistDataSetListener {

}
