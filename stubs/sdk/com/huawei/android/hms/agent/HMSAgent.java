// Stand-in for the Huawei HMS Agent SDK, which no registry serves: the HMS connection, account
// sign-in/sign-out and pay calls the app makes. Sign-in and pay are services that are not rebuilt;
// each call answers on the main thread with a fixed outcome a test may change through the static
// fields of Hwid and Pay.
package com.huawei.android.hms.agent;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.huawei.android.hms.agent.common.handler.CheckUpdateHandler;
import com.huawei.android.hms.agent.common.handler.ConnectHandler;
import com.huawei.android.hms.agent.hwid.handler.SignInHandler;
import com.huawei.android.hms.agent.hwid.handler.SignOutHandler;
import com.huawei.android.hms.agent.pay.handler.GetOrderHandler;
import com.huawei.android.hms.agent.pay.handler.GetProductDetailsHandler;
import com.huawei.android.hms.agent.pay.handler.ProductPayHandler;
import com.huawei.hms.support.api.entity.pay.OrderRequest;
import com.huawei.hms.support.api.entity.pay.ProductDetailRequest;
import com.huawei.hms.support.api.entity.pay.ProductPayRequest;
import com.huawei.hms.support.api.hwid.SignInHuaweiId;
import com.huawei.hms.support.api.hwid.SignOutResult;
import com.huawei.hms.support.api.pay.OrderResult;
import com.huawei.hms.support.api.pay.ProductDetailResult;
import com.huawei.hms.support.api.pay.ProductPayResultInfo;

public final class HMSAgent {

    private HMSAgent() {
    }

    /** Result codes handed to the handlers. */
    public static final class AgentResultCode {
        public static final int HMSAGENT_SUCCESS = 0;
    }

    /** Answers on the main thread, as the HMS services do. */
    private static void deliver(Runnable answer) {
        new Handler(Looper.getMainLooper()).post(answer);
    }

    /** Connects to HMS; always succeeds. */
    public static void connect(Activity activity, final ConnectHandler handler) {
        deliver(new Runnable() {
            @Override
            public void run() {
                handler.onConnect(AgentResultCode.HMSAGENT_SUCCESS);
            }
        });
    }

    /** Checks for an HMS update; there is never one. */
    public static void checkUpdate(Activity activity, final CheckUpdateHandler handler) {
        deliver(new Runnable() {
            @Override
            public void run() {
                handler.onResult(AgentResultCode.HMSAGENT_SUCCESS);
            }
        });
    }

    /** Huawei account sign-in and sign-out. */
    public static final class Hwid {

        /** The code sign-in answers; a test may set a failure code such as 2002, 2003 or 2005. */
        public static int signInResultCode = AgentResultCode.HMSAGENT_SUCCESS;

        /** The union id of the account sign-in answers with; a test may set its own. */
        public static String signInUnionId = "stand-in-union-id";

        /** Answers signInResultCode, with an account carrying signInUnionId on success and null otherwise. */
        public static void signIn(boolean forceLogin, final SignInHandler handler) {
            final int code = signInResultCode;
            final SignInHuaweiId account = code == AgentResultCode.HMSAGENT_SUCCESS
                    ? new SignInHuaweiId(signInUnionId) : null;
            deliver(new Runnable() {
                @Override
                public void run() {
                    handler.onResult(code, account);
                }
            });
        }

        /** Always signs out. */
        public static void signOut(final SignOutHandler handler) {
            deliver(new Runnable() {
                @Override
                public void run() {
                    handler.onResult(AgentResultCode.HMSAGENT_SUCCESS, new SignOutResult());
                }
            });
        }
    }

    /** Huawei pay. */
    public static final class Pay {

        /** The code pay answers when the order was not paid. */
        public static final int PAY_UNPAID = 30000;

        /**
         * The code productPay and getOrderDetail answer: PAY_UNPAID unless a test sets it,
         * e.g. to AgentResultCode.HMSAGENT_SUCCESS to have orders paid.
         */
        public static int payResultCode = PAY_UNPAID;

        /** The request of the latest productPay call, or null before any. */
        public static ProductPayRequest lastRequest;

        /** Answers payResultCode; on success the result carries the request's requestId as orderID. */
        public static void productPay(ProductPayRequest request, final ProductPayHandler handler) {
            lastRequest = request;
            final int code = payResultCode;
            final ProductPayResultInfo info;
            if (code == AgentResultCode.HMSAGENT_SUCCESS) {
                info = new ProductPayResultInfo();
                info.returnCode = code;
                info.orderID = request.requestId;
                info.requestId = request.requestId;
            } else {
                info = null;
            }
            deliver(new Runnable() {
                @Override
                public void run() {
                    handler.onResult(code, info);
                }
            });
        }

        /** Answers success with an empty product list. */
        public static void getProductDetails(ProductDetailRequest request, final GetProductDetailsHandler handler) {
            deliver(new Runnable() {
                @Override
                public void run() {
                    handler.onResult(AgentResultCode.HMSAGENT_SUCCESS, new ProductDetailResult());
                }
            });
        }

        /** Answers payResultCode, with an order result carrying that code. */
        public static void getOrderDetail(OrderRequest request, final GetOrderHandler handler) {
            final OrderResult result = new OrderResult();
            result.returnCode = payResultCode;
            deliver(new Runnable() {
                @Override
                public void run() {
                    handler.onResult(result.returnCode, result);
                }
            });
        }
    }
}
