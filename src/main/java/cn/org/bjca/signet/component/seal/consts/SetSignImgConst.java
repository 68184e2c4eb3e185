/*
 * Empty interface that declares no constants or methods.
 */
package cn.org.bjca.signet.component.seal.consts;

public interface SetSignImgConst {
}
