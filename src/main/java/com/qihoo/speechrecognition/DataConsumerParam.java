/*
 * Plain holder of one public end-point flag, with no logic of its own.
 */
package com.qihoo.speechrecognition;

class DataConsumerParam {
	public boolean bUsedEndPoint;
}
