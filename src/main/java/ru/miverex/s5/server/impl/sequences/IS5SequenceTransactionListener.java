/*
 * Transaction listener type accepted by asynchronous sequence writes, extended with a setter that
 * receives the transaction singleton.
 */
package ru.miverex.s5.server.impl.sequences;

import ru.miverex.s5.server.impl.transaction.IS5TransactionListener;
import ru.miverex.s5.server.impl.transaction.IS5TransactionSingleton;

public interface IS5SequenceTransactionListener
	extends IS5TransactionListener {

	void setTransactionManager( IS5TransactionSingleton aTransactionManager );

}
