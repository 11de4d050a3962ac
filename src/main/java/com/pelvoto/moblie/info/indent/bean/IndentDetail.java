/*
 * Holds one order's detail: delivery address codes, receiver, goods list, prices, quantity, status
 * and delivery records. Plain getters return the stored values, which may be null. The paired
 * ...String, ...Double and ...Int getters turn a null or empty field into empty text or zero for
 * display. The address getters resolve province, city and region codes to names through CityUtil.
 * The class is Parcelable so an instance can pass between Android components, and writeToParcel
 * and the Parcel constructor must handle the fields in the same order.
 */
package com.pelvoto.moblie.info.indent.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.pelvoto.common.utils.NumberUtil;
import com.pelvoto.common.utils.TimeUtil;
import com.pelvoto.moblie.address.CityUtil;
import com.pelvoto.moblie.goods.bean.Goods;

import java.util.Date;
import java.util.List;

public class IndentDetail implements Parcelable
{
	private String deliveryProvince;
	private String deliveryCity;
	private String deliveryRegion;
	private String address;
	private String receiver;
	private String receiverPhone;
	/**
	 * Stays null until it is set or read from a Parcel, so callers of getGoods must handle null.
	 */
	private List<Goods> goods = null;
	private String orderID;
	
	/**
	 * Creation time in seconds; getOrderCreateTimeString multiplies it by 1000 before formatting.
	 */
	private Long orderCreateTime;
	
	private Integer paymentMode;
	private Double logisticsPrice;
	private Double discount;
	private String remark;
	private Double totalPrice;
	private Integer totalQuantity;
	private String orderDesc;
	private Integer orderStatus;
	private List<DeliveryInfo> deliveryInfo;
	
	public IndentDetail()
	{
	}
	
	public String getAddressText()
	{
		// Joins the resolved province, city and region names and the street address with no
		// separator between them. Each null or empty part adds an empty string, so an order with
		// only a street address returns just that address.
		return getDeliveryProvinceString() + getDeliveryCityString() + getDeliveryRegionString() + getAddressString();
	}
	
	public String getDeliveryProvince()
	{
		return deliveryProvince;
	}
	
	public void setDeliveryProvince(String deliveryProvince)
	{
		this.deliveryProvince = deliveryProvince;
	}
	
	public String getDeliveryCity()
	{
		return deliveryCity;
	}
	
	public void setDeliveryCity(String deliveryCity)
	{
		this.deliveryCity = deliveryCity;
	}
	
	public String getDeliveryRegion()
	{
		return deliveryRegion;
	}
	
	public void setDeliveryRegion(String deliveryRegion)
	{
		this.deliveryRegion = deliveryRegion;
	}
	
	public String getAddress()
	{
		return address;
	}
	
	public void setAddress(String address)
	{
		this.address = address;
	}
	
	public String getReceiver()
	{
		return receiver;
	}
	
	public void setReceiver(String receiver)
	{
		this.receiver = receiver;
	}
	
	public String getReceiverPhone()
	{
		return receiverPhone;
	}
	
	public void setReceiverPhone(String receiverPhone)
	{
		this.receiverPhone = receiverPhone;
	}
	
	public String getDeliveryProvinceString()
	{
		// A null or empty code gives empty text without calling CityUtil.
		return TextUtils.isEmpty(deliveryProvince) ? "" : CityUtil.getProvinceDesc(deliveryProvince);
	}
	
	public String getDeliveryCityString()
	{
		// The city name is looked up together with the province code, so the result depends on
		// deliveryProvince also being set.
		return TextUtils.isEmpty(deliveryCity) ? "" : CityUtil.getCityDesc(deliveryProvince, deliveryCity);
	}
	
	public String getDeliveryRegionString()
	{
		// The lookup takes all three codes, but only an empty region code skips it; an empty
		// province or city does not.
		return TextUtils.isEmpty(deliveryRegion) ? "" : CityUtil.getRegionDesc(deliveryProvince, deliveryCity, deliveryRegion);
	}
	
	public String getAddressString()
	{
		return TextUtils.isEmpty(address) ? "" : address;
	}
	
	public String getReceiverString()
	{
		return TextUtils.isEmpty(receiver) ? "" : receiver;
	}
	
	public String getReceiverPhoneString()
	{
		return TextUtils.isEmpty(receiverPhone) ? "" : receiverPhone;
	}
	
	public List<Goods> getGoods()
	{
		return goods;
	}
	
	public void setGoods(List<Goods> goods)
	{
		this.goods = goods;
	}
	
	public String getOrderID()
	{
		return orderID;
	}
	
	public void setOrderID(String orderID)
	{
		this.orderID = orderID;
	}
	
	public String getOrderIDString()
	{
		return TextUtils.isEmpty(orderID) ? "" : orderID;
	}
	
	public Long getOrderCreateTime()
	{
		return orderCreateTime;
	}
	
	public void setOrderCreateTime(Long orderCreateTime)
	{
		this.orderCreateTime = orderCreateTime;
	}
	
	public String getOrderCreateTimeString()
	{
		String str = "";
		try {
			// The stored value is in seconds, so 1500000000 becomes 1500000000000 milliseconds
			// before it is formatted with a year-month-day pattern.
			str = TimeUtil.format(orderCreateTime * 1000, "yyyy年MM月dd日 HH:mm:ss");
		} catch (Exception e) {
			// Any exception lands here, including the one from unboxing a null orderCreateTime.
			// The current time is then shown instead, in a dash-separated pattern.
			str = TimeUtil.format(new Date(), "yyyy-MM-dd HH:mm:ss");
		}
		return str;
	}
	
	public Integer getPaymentMode()
	{
		return paymentMode;
	}
	
	public void setPaymentMode(Integer paymentMode)
	{
		this.paymentMode = paymentMode;
	}
	
	public Double getLogisticsPrice()
	{
		return logisticsPrice;
	}
	
	public void setLogisticsPrice(Double logisticsPrice)
	{
		this.logisticsPrice = logisticsPrice;
	}
	
	public double getLogisticsPriceDouble()
	{
		// Null gives 0 directly; any other value goes through NumberUtil.conversion.
		return logisticsPrice == null ? 0 : NumberUtil.conversion(logisticsPrice);
	}
	
	public String getLogisticsPriceString()
	{
		// Null gives empty text rather than a formatted zero.
		return logisticsPrice == null ? "" : NumberUtil.format(logisticsPrice);
	}
	
	public Double getDiscount()
	{
		return discount;
	}
	
	public void setDiscount(Double discount)
	{
		this.discount = discount;
	}
	
	public String getRemark()
	{
		return remark;
	}
	
	public void setRemark(String remark)
	{
		this.remark = remark;
	}
	
	public Double getTotalPrice()
	{
		return totalPrice;
	}
	
	public void setTotalPrice(Double totalPrice)
	{
		this.totalPrice = totalPrice;
	}
	
	public Double getTotalPriceDouble()
	{
		// Unlike getLogisticsPriceDouble, a null total still goes through NumberUtil.conversion,
		// with 0 as its input.
		return totalPrice == null  ? NumberUtil.conversion(0) : NumberUtil.conversion(totalPrice);
	}
	
	public Integer getTotalQuantity()
	{
		return totalQuantity;
	}
	
	public void setTotalQuantity(Integer totalQuantity)
	{
		this.totalQuantity = totalQuantity;
	}
	
	public int getTotalQuantityInt()
	{
		// Null counts as 0, so callers get a primitive without unboxing a null.
		return totalQuantity == null ? 0 : totalQuantity;
	}
	
	public String getTotalQuantityString()
	{
		return totalQuantity == null ? "" : totalQuantity.toString();
	}
	
	public String getOrderDesc()
	{
		return orderDesc;
	}
	
	public void setOrderDesc(String orderDesc)
	{
		this.orderDesc = orderDesc;
	}
	
	public String getOrderDescString()
	{
		return TextUtils.isEmpty(orderDesc) ? "" : orderDesc;
	}
	
	public Integer getOrderStatus()
	{
		return orderStatus;
	}
	
	public void setOrderStatus(Integer orderStatus)
	{
		this.orderStatus = orderStatus;
	}
	
	public int getOrderStatusInt()
	{
		// Null status is reported as 0.
		return orderStatus == null ? 0 : orderStatus;
	}
	
	public List<DeliveryInfo> getDeliveryInfo()
	{
		return deliveryInfo;
	}
	
	public void setDeliveryInfo(List<DeliveryInfo> deliveryInfo)
	{
		this.deliveryInfo = deliveryInfo;
	}

	@Override
	public int describeContents()
	{
		// No file descriptors are written, so no content flags are set.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		// Fields are written in a fixed order that the Parcel constructor reads back one for one.
		// Adding, removing or reordering a field here needs the same change there.
		dest.writeString(this.deliveryProvince);
		dest.writeString(this.deliveryCity);
		dest.writeString(this.deliveryRegion);
		dest.writeString(this.address);
		dest.writeString(this.receiver);
		dest.writeString(this.receiverPhone);
		// Each Goods is flattened by its own writeToParcel; a null list comes back as null.
		dest.writeTypedList(this.goods);
		dest.writeString(this.orderID);
		// writeValue stores a type tag before the value, which lets boxed fields such as this one
		// be null.
		dest.writeValue(this.orderCreateTime);
		dest.writeValue(this.paymentMode);
		dest.writeValue(this.logisticsPrice);
		dest.writeValue(this.discount);
		dest.writeString(this.remark);
		dest.writeValue(this.totalPrice);
		dest.writeValue(this.totalQuantity);
		dest.writeString(this.orderDesc);
		dest.writeValue(this.orderStatus);
		dest.writeTypedList(this.deliveryInfo);
	}

	protected IndentDetail(Parcel in)
	{
		this.deliveryProvince = in.readString();
		this.deliveryCity = in.readString();
		this.deliveryRegion = in.readString();
		this.address = in.readString();
		this.receiver = in.readString();
		this.receiverPhone = in.readString();
		// Goods.CREATOR rebuilds each element, and this read must sit at the same position where
		// goods was written.
		this.goods = in.createTypedArrayList(Goods.CREATOR);
		this.orderID = in.readString();
		// readValue gives back null for a null written value, so boxed fields keep their null
		// state.
		this.orderCreateTime = (Long) in.readValue(Long.class.getClassLoader());
		this.paymentMode = (Integer) in.readValue(Integer.class.getClassLoader());
		this.logisticsPrice = (Double) in.readValue(Double.class.getClassLoader());
		this.discount = (Double) in.readValue(Double.class.getClassLoader());
		this.remark = in.readString();
		this.totalPrice = (Double) in.readValue(Double.class.getClassLoader());
		this.totalQuantity = (Integer) in.readValue(Integer.class.getClassLoader());
		this.orderDesc = in.readString();
		this.orderStatus = (Integer) in.readValue(Integer.class.getClassLoader());
		this.deliveryInfo = in.createTypedArrayList(DeliveryInfo.CREATOR);
	}

	/**
	 * Android uses this to rebuild instances from a Parcel and to allocate arrays of them.
	 */
	public static final Creator<IndentDetail> CREATOR = new Creator<IndentDetail>()
	{
		@Override
		public IndentDetail createFromParcel(Parcel source)
		{
			return new IndentDetail(source);
		}

		@Override
		public IndentDetail[] newArray(int size)
		{
			return new IndentDetail[size];
		}
	};
}
