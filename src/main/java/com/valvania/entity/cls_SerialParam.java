package com.valvania.entity;

/**
 * Serial port parameters of a channel. CLS_Channel only creates it; it holds no values yet.
 */
public class cls_SerialParam 
{
}
