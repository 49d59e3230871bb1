// Stand-in for the IGAWorks SSP SDK's banner transition types (com.igaworks.ssp.BannerAnimType).
package com.igaworks.ssp;

public enum BannerAnimType {
    NONE
}
