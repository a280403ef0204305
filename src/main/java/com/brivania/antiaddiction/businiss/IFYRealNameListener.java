/*
 * Callbacks of the real-name flow. Three success calls cover the three controllers' result types,
 * error and extension calls carry maps, and a cancel carries a message.
 */
package com.brivania.antiaddiction.businiss;

import com.brivania.antiaddiction.model.FYGuardianRealNameResult;
import com.brivania.antiaddiction.model.FYRealNameResult;
import com.brivania.antiaddiction.model.FYSubGuardianRealNameResult;

import java.util.Map;

/**
 * Results of the real-name controllers: player check, guardian check and guardian submit.
 */
public interface IFYRealNameListener {
    void onGuardianRealNameSuccess(FYGuardianRealNameResult result);

    void onGuardianSubmitSuccess(FYSubGuardianRealNameResult result);

    void onRealNameSuccess(FYRealNameResult result);

    void onRealNameError(Map errorMap);

    void onRealNameCancel(String message);

    void onRealNameExtend(Map extendMap);
}
