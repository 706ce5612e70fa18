// Stand-in for the Alibaba Baichuan native-open fail mode (not served by any registry).
package com.alibaba.baichuan.trade.biz.applink.adapter;

public enum AlibcFailModeType { AlibcNativeFailModeJumpH5, AlibcNativeFailModeNONE }
