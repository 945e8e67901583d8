/*
 * A three-column province, city and county picker built from the area1.json asset. The
 * constructors read and parse that asset into a province list and two maps keyed by parent code.
 * onFinishInflate then inflates the layout, fills each ScrollerNumberPicker with names through
 * AddressDataHelper and attaches a select listener to each column, each given this picker. The
 * code getters read the index fields against code lists held by AddressDataHelper, so they need
 * onFinishInflate to have set dataHelper first.
 */
package com.rentelix.home.group_wheel;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.json.parser.JsonNode;
import com.json.parser.JsonNodeArray;
import com.json.parser.JsonTextParser;
import com.rentelix.home.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CityPicker extends LinearLayout
{
  /**
   * Turns the JSON text into CityInfo objects and, as it goes, appends each code it reads to
   * provinceCodes or cityCodes; these lists only grow, so a parser reused for several parses keeps
   * every code from all of them.
   */
  public static class AddressParser
  {
    public ArrayList provinceCodes = new ArrayList();
    public ArrayList cityCodes = new ArrayList();

    /**
     * Each entry maps a parent code to an array of [code, name] pairs.
     */
    public HashMap parseCities(String paramString1, String paramString2)
    {
      HashMap localHashMap = new HashMap();
      // paramString2 picks a top-level object whose keys become map keys; e.g.
      // {"city":{"P1":[["C1","N"]]}} with key city gives P1 mapped to a list with one CityInfo of
      // id C1 and name N.
      for (Map.Entry localEntry : (Set<Map.Entry>)new JsonTextParser().parse(paramString1).asObject().getObject(paramString2).entrySet())
      {
        List localArrayList = new ArrayList();
        JsonNodeArray localArray = ((JsonNode)localEntry.getValue()).asArray();
        for (int i = 0; i < localArray.size(); i++)
        {
          CityInfo localCityInfo = new CityInfo();
          localCityInfo.setCityName(localArray.get(i).asArray().get(1).asString());
          localCityInfo.setId(localArray.get(i).asArray().get(0).asString());
          // Both the city and area parses in getaddressinfo use one parser, so cityCodes collects
          // codes from both.
          this.cityCodes.add(localArray.get(i).asArray().get(0).asString());
          localArrayList.add(localCityInfo);
        }
        localHashMap.put((String)localEntry.getKey(), localArrayList);
      }
      return localHashMap;
    }

    /**
     * Reads a flat object of code to name under the given key into CityInfo entries, in the parsed
     * object's entry order, recording each code in provinceCodes.
     */
    public List parseProvinces(String paramString1, String paramString2)
    {
      List localArrayList = new ArrayList();
      for (Map.Entry localEntry : (Set<Map.Entry>)new JsonTextParser().parse(paramString1).asObject().getObject(paramString2).entrySet())
      {
        CityInfo localCityInfo = new CityInfo();
        localCityInfo.setCityName(((JsonNode)localEntry.getValue()).asString());
        localCityInfo.setId((String)localEntry.getKey());
        this.provinceCodes.add((String)localEntry.getKey());
        localArrayList.add(localCityInfo);
      }
      return localArrayList;
    }
  }

  public static interface OnSelectingListener
  {
    public abstract void onSelecting(boolean miss);
  }

  private static ArrayList provinceCache = new ArrayList();
  private static ArrayList cityCache = new ArrayList();
  private static ArrayList countyCache = new ArrayList();
  ScrollerNumberPicker provincePicker;
  ScrollerNumberPicker cityPicker;
  ScrollerNumberPicker countyPicker;
  OnSelectingListener onSelectingListener;
  AddressDataHelper dataHelper;
  private String cityString;
  String cityCodeString;
  String cityText;
  String countyText;
  int lastProvinceIndex = -1;
  int lastCityIndex = -1;
  int lastCountyIndex = -1;
  private List provinceList = new ArrayList();
  HashMap cityMap = new HashMap();
  HashMap countyMap = new HashMap();
  /**
   * Current selection in each column; they start at 0 to match setDefault(0) in onFinishInflate
   * and are the indices the code getters use.
   */
  int provinceIndex = 0;
  int cityIndex = 0;
  int countyIndex = 0;
  /**
   * The handler holds a reference to this picker; the annotation silences the lint warning about a
   * non-static handler.
   */
  @SuppressLint("HandlerLeak")
  Handler handler = new CityPickerHandler(this);
  private Context context;

  /**
   * Parsing happens in the constructor, before inflation, so the data is ready when
   * onFinishInflate fills the columns.
   */
  public CityPicker(Context paramContext)
  {
    super(paramContext);
    this.context = paramContext;
    getaddressinfo();
  }

  /**
   * Used when the picker is declared in a layout XML; parses the asset the same way.
   */
  public CityPicker(Context paramContext, AttributeSet paramAttributeSet)
  {
    super(paramContext, paramAttributeSet);
    this.context = paramContext;
    getaddressinfo();
  }

  /**
   * Reads area1.json once and parses it three times with one AddressParser: province entries under
   * province, and map entries under city and under area.
   */
  private void getaddressinfo()
  {
    AddressParser localAddressParser = new AddressParser();
    String str = AssetReader.readText(this.context, "area1.json");
    this.provinceList = localAddressParser.parseProvinces(str, "province");
    this.cityMap = localAddressParser.parseCities(str, "city");
    this.countyMap = localAddressParser.parseCities(str, "area");
  }

  @Override
  protected void onFinishInflate()
  {
    super.onFinishInflate();
    // The layout must be inflated before findViewById can find the three columns.
    LayoutInflater.from(getContext()).inflate(R.layout.city_picker, this);
    this.dataHelper = AddressDataHelper.getInstance();
    this.provincePicker = ((ScrollerNumberPicker)findViewById(R.id.province));
    this.cityPicker = ((ScrollerNumberPicker)findViewById(R.id.city));
    this.countyPicker = ((ScrollerNumberPicker)findViewById(R.id.couny));
    this.provincePicker.setData(this.dataHelper.getProvinceNames(this.provinceList));
    this.provincePicker.setDefault(0);
    // The city column starts with the first province code's entries and the county column with the
    // first city code's, matching index 0 in the column before; get(0) throws if AddressDataHelper
    // holds no codes.
    this.cityPicker.setData(this.dataHelper.getCityNames(this.cityMap, (String)this.dataHelper.getProvinceCodes().get(0)));
    this.cityPicker.setDefault(0);
    this.countyPicker.setData(this.dataHelper.getCountyNames(this.countyMap, (String)this.dataHelper.getCityCodes().get(0)));
    this.countyPicker.setDefault(0);
    this.provincePicker.setOnSelectListener(new ProvinceSelectListener(this));
    this.cityPicker.setOnSelectListener(new ContentFormatter(this));
    this.countyPicker.setOnSelectListener(new CountySelectListener(this));
  }

  public void setOnSelectingListener(OnSelectingListener paramOnSelectingListener)
  {
    this.onSelectingListener = paramOnSelectingListener;
  }

  public String getCity_code_string()
  {
    return this.cityCodeString;
  }

  /**
   * Returns the code at provinceIndex in AddressDataHelper's list; that list must have an entry at
   * the index or get throws.
   */
  public String getProvinceCode()
  {
    return (String)this.dataHelper.getProvinceCodes().get(this.provinceIndex);
  }

  public String getCityCode()
  {
    return (String)this.dataHelper.getCityCodes().get(this.cityIndex);
  }

  public String getCountyCode()
  {
    return (String)this.dataHelper.getCountyCodes().get(this.countyIndex);
  }

  public String getCity_string()
  {
    // Joins the three selected texts with no separator, e.g. A, B and C give ABC, and stores the
    // result in cityString; String.valueOf turns a null first text into the word null.
    String str = String.valueOf(this.provincePicker.getSelectedText()) + this.cityPicker.getSelectedText() + this.countyPicker.getSelectedText();
    this.cityString = str;
    return this.cityString;
  }
}
