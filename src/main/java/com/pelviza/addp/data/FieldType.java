package com.pelviza.addp.data;

/**
 * How a request field's length is known: fixed by its FieldDataType, given by a length prefix,
 * or an answer's code/length/value run.
 */
public enum FieldType
{
	STATIC
	,DYNAMIC
	,EXENTED
}
