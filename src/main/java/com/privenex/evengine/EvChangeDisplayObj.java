package com.privenex.evengine;

/** @ EvChangeDisplayObj
 *	 Parent Object, Display 상태를 변경할 경우에 필요한 Native Call 들은 아래에서 정의된 Object를 이용한다.
 */
abstract class EvChangeDisplayObj extends EvTaskObj 
{
	/**
	 * a_eType is accepted but never stored, so subclasses see only the native reference.
	 */
	EvChangeDisplayObj(EvNative a_Native
							, int a_eType
							) { super(a_Native); }

	@Override
	abstract void doTask();
}
