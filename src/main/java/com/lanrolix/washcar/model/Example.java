package com.lanrolix.washcar.model;

/**
 * 没有任何用的一个类
 */
public class Example {
}
