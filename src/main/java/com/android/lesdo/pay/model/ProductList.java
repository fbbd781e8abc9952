/*
 * Holds the parsed reply of the product list request. ProductListService deserializes the response
 * into it with Gson, matching each JSON key to the field of the same name, so renaming a field
 * silently leaves it at its default. Besides the status pair result and reason, it echoes deviceID
 * and funcID and carries a description text with the int isShowDesc beside it. It also holds the
 * list of ProductListEntity items.
 */
package com.android.lesdo.pay.model;

import java.util.List;

public class ProductList {
    private int result;
    private String reason;
    private String deviceID;
    private String funcID;
    private String description;
    /**
     * isShowDesc comes from the server as an int rather than a boolean, so callers compare its
     * value themselves before showing description.
     */
    private int isShowDesc;

    /**
     * This list is null rather than empty when the reply lacks a productList key. Gson writes it
     * by reflection, so the setter is not needed for parsing.
     */
    private List<ProductListEntity> productList;

    public int getIsShowDesc() {
        return isShowDesc;
    }

    public void setIsShowDesc(int isShowDesc) {
        this.isShowDesc = isShowDesc;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setDeviceID(String deviceID) {
        this.deviceID = deviceID;
    }

    public void setFuncID(String funcID) {
        this.funcID = funcID;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setProductList(List<ProductListEntity> productList) {
        this.productList = productList;
    }

    public int getResult() {

        return result;
    }

    public String getReason() {
        return reason;
    }

    public String getDeviceID() {
        return deviceID;
    }

    public String getFuncID() {
        return funcID;
    }

    public String getDescription() {
        return description;
    }

    public List<ProductListEntity> getProductList() {
        return productList;
    }

    /**
     * One product entry. It is static so Gson can build entries without an enclosing ProductList.
     */
    public static class ProductListEntity {
        private int productId;
        private String productName;
        private String productDesc;
        /**
         * price holds the number and priceDesc the text sent alongside it. Gson fills each from
         * its own key, and nothing here keeps the two in step.
         */
        private double price;
        private String priceDesc;
        private int isSale;
        private String sale;
        private String iosProductId;

        public String getIosProductId() {
            return iosProductId;
        }

        public void setIosProductId(String iosProductId) {
            this.iosProductId = iosProductId;
        }

        public String getSalePicIdMD5() {
            return salePicIdMD5;
        }

        public void setSalePicIdMD5(String salePicIdMD5) {
            this.salePicIdMD5 = salePicIdMD5;
        }

        /**
         * salePicIdMD5 is declared after its accessors. Field order has no effect on Gson's
         * name-based mapping.
         */
        private String salePicIdMD5;

        public int getProductId() {
            return productId;
        }

        public void setProductId(int productId) {
            this.productId = productId;
        }

        public void setProductName(String productName) {
            this.productName = productName;
        }

        public void setProductDesc(String productDesc) {
            this.productDesc = productDesc;
        }

        public void setPrice(double price) {
            this.price = price;
        }

        public void setPriceDesc(String priceDesc) {
            this.priceDesc = priceDesc;
        }

        public void setIsSale(int isSale) {
            this.isSale = isSale;
        }

        public void setSale(String sale) {
            this.sale = sale;
        }

        public String getProductName() {
            return productName;
        }

        public String getProductDesc() {
            return productDesc;
        }

        public double getPrice() {
            return price;
        }

        public String getPriceDesc() {
            return priceDesc;
        }

        public int getIsSale() {
            return isSale;
        }

        public String getSale() {
            return sale;
        }
    }
}
