package com.privenex.evengine;

/** @ EvHyperLinkEndObj
 *	@desc	HyperLink 끝 stop
 *	@remark  void IHyperLinkEnd();
 */
class EvHyperLinkEndObj extends EvTaskObj {
	/**
	 * Takes no arguments; doTask only forwards IHyperLinkEnd to the native engine.
	 */
	EvHyperLinkEndObj( EvNative a_Native) { super(a_Native); }

	@Override
	void doTask() { super.Native.IHyperLinkEnd(); }
}
