/*
 * Request carrying an image name and its Base64 text; U235Protocol sends it to
 * RunningContext.URL_UPLOAD and maps the reply to GetBarrageResult.
 */
package com.jd.jr.u235lib.pages.protocol;

import com.jdpay.network.protocol.RequestParam;

import java.io.Serializable;

/**
 * 上传图片
 */
public class UploadFileParam extends RequestParam implements Serializable {
    private static final long serialVersionUID = -8822445260520937989L;
    /**
     * 图片名称
     */
    public String name;

    /**
     * Base64后的内容
     */
    public String content;


}
