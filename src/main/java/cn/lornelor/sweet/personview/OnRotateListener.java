/*
 * Package-private callback receiving a start angle, a target angle and the current angle.
 */
package cn.lornelor.sweet.personview;

interface OnRotateListener {

    /**旋转角度改变时触发*/
    void onRotate(float fromAngle, float toAngle, float currentAngle);

}
