/*
 * Registration mode with one constant, COORDINATE, taken by the register tasks.
 */
package cn.org.bjca.signet.component.core.enums;

public enum RegisterType {
    COORDINATE
}
