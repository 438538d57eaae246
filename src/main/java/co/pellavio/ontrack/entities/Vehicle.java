/*
 * Parses a vehicle from JSON into a plate, a VehicleType looked up from an integer code, and a
 * nested TrackingDevice, which checkAndFix later validates. JSON errors are wrapped in a
 * WrongEntityFormatException tagged as a vehicle, while a device that fails its own parsing passes
 * its exception through unchanged.
 */
package co.pellavio.ontrack.entities;

import global.ontrack.utilsmodule.Operations;
import global.ontrack.utilsmodule.exceptions.WrongEntityFormatException;
import global.ontrack.utilsmodule.parameters.KeyParameters;

import org.json.JSONException;
import org.json.JSONObject;

public class Vehicle {

	private String plate;
	private VehicleType type;
	private TrackingDevice trackingDevice;
	
	/**
	 * Instantiates a new Vehicle.
	 *
	 * @param json the json
	 * @throws WrongEntityFormatException the wrong entity format exception
	 */
	public Vehicle(JSONObject json) throws WrongEntityFormatException {
		try {
            this.plate = Operations.getString(json, KeyParameters.Vehicle.PLATE_KEY.getValue());
            // getVehicleType returns null for a code with no matching constant, for example 7, so
            // type may be null after construction.
            this.type = VehicleType.getVehicleType(json.getInt(KeyParameters.General.TYPE_KEY.getValue()));
            JSONObject deviceJson = json.getJSONObject(KeyParameters.Device.KEY.getValue());
            // The inner catch only rethrows, so the device's exception keeps its own type tag. The
            // outer handler does not rewrap it because it catches only JSONException.
            try {
            	this.trackingDevice = new TrackingDevice(deviceJson);
			} catch (WrongEntityFormatException e) {
				throw e;
			}
		} catch (JSONException e) {
			throw new WrongEntityFormatException(e, WrongEntityFormatException.WrongEntityFormatExceptionTypes.VEHICLE.getValue());
		}
    }
	
	/**
	 * Vehicle plate - String
	 * @return String
	 */
	public String getPlate() {
		return plate;
	}

	/**
	 * Vehicle plate - String
	 * @param plate the vehicle plate
	 */
	public void setPlate(String plate) {
		this.plate = plate;
	}

	/**
	 * Vehicle type - {@link VehicleType }
	 * @return VehicleType
	 */
	public VehicleType getType() {
		return type;
	}

	/**
	 * {@link TrackingDevice} of the vehicle
	 * @return TrackingDevice
	 */
	public TrackingDevice getTrackingDevice() {
		return trackingDevice;
	}

	/**
	 * Vehicle type
	 */
	public enum VehicleType {
		SMALL_BUS(0),
		VAN(1),
		BUS(2),
		CAR(3),
		TRUCK(4),
		MOTORBIKE(5),
		SMALL_VAN(6);

		private final int value;

		VehicleType(int value) {
			this.value = value;
		}

		public int getValue() {
			return this.value;
		}

		/**
		 * Scans values() in declaration order and returns the first constant whose value equals
		 * the code, so codes 0 through 6 each map to exactly one constant.
		 */
		public static VehicleType getVehicleType(int type) {
			for (VehicleType vehicleType : VehicleType.values()) {
				if (vehicleType.getValue() == type) {
					return vehicleType;
				}
			}
			return null;
		}
	}
	
	/**
	 * Returns false when the device is missing, the device's own check fails, or the plate is
	 * null. The device check runs before the plate test, and the type is not examined.
	 */
	public boolean checkAndFix() {
		if(this.trackingDevice == null || !this.trackingDevice.checkAndFix()) {
			return false;
		}
		
		if(this.plate == null) {
			return false;
		}
		
		return true;
	}
	
}
