/*
 * Task whose doTask runs the native ISaveBookMark call, which takes no arguments.
 */
package com.privenex.evengine;

class EvSaveBookMarkObj extends EvTaskObj
 {
	 EvSaveBookMarkObj( EvNative a_Native )
	 {
		 super( a_Native );
	 }
	 @Override
	 void doTask()
	 {
		 Native.ISaveBookMark();
	 }
 }
