/*
 * Wraps one community record as a nested CommunityInfo in the body field, alongside whatever
 * BaseBean adds. CommunityInfo is a plain holder: scalar fields for id, name, type, status,
 * closing text, minimum price, contact number and earliest/latest times, plus a DeliverytimeEntity
 * for day, weekend and holiday windows and lists of subscribe dates, channels and categories. No
 * method parses or validates anything; values go in through setters or the ChannelsEntity
 * constructor and come back unchanged. Reads chain through getCommunityInfo() and then the
 * CommunityInfo getters, so a null body makes the first step fail.
 */
package com.tormelio.rsuser.bean;

import java.util.List;

public class Community extends BaseBean{
    /**
     * The only holder of the community data; getCommunityInfo and setCommunityInfo read and write
     * this field, and there is no getBody/setBody pair, so the field name and the accessor names
     * differ.
     */
    private CommunityInfo body;
    /**
     * Static nested, so it can be built without a Community instance; every field keeps its Java
     * default (0, 0.0 or null) until a setter runs.
     */
    public static class CommunityInfo{
        private int id;
        private String name;
        private int type;
        private int status;
        private String closedesc;
        /**
         * A double, so an amount such as 20.5 keeps its fraction; nothing here rounds it.
         */
        private double minprice;
        private String contactmobile;
        /**
         * fastesttime and lastesttime are kept as raw strings; nothing here parses or compares
         * them, so any format check belongs to the caller.
         */
        private String fastesttime;
        private String lastesttime;
        /**
         * A separate object from the flat fastesttime/lastesttime pair; this class does not keep
         * the two in step, and it stays null until setDeliverytime is called.
         */
        private DeliverytimeEntity deliverytime;
        /**
         * The three lists are stored by reference through their setters, so later changes the
         * caller makes to a list show through the getters.
         */
        private List<String> subscribedates;
        private List<ChannelsEntity> channels;
        private List<CategorysEntity> categorys;

        /**
         * Holds a fast/last string pair each for day, weekend and holiday, plus the holiday start
         * and end dates; every value is stored as given and nothing checks that one end of a pair
         * comes before the other.
         */
        public static class DeliverytimeEntity {
            private String dayfasttime;
            private String daylasttime;
            private String weekendfasttime;
            private String weekendlasttime;
            private String holidaystartdate;
            private String holidayenddate;
            private String holidayfasttime;
            private String holidaylasttime;

            public String getDayfasttime() {
                return dayfasttime;
            }

            public void setDayfasttime(String dayfasttime) {
                this.dayfasttime = dayfasttime;
            }

            public String getDaylasttime() {
                return daylasttime;
            }

            public void setDaylasttime(String daylasttime) {
                this.daylasttime = daylasttime;
            }

            public String getWeekendfasttime() {
                return weekendfasttime;
            }

            public void setWeekendfasttime(String weekendfasttime) {
                this.weekendfasttime = weekendfasttime;
            }

            public String getWeekendlasttime() {
                return weekendlasttime;
            }

            public void setWeekendlasttime(String weekendlasttime) {
                this.weekendlasttime = weekendlasttime;
            }

            public String getHolidaystartdate() {
                return holidaystartdate;
            }

            public void setHolidaystartdate(String holidaystartdate) {
                this.holidaystartdate = holidaystartdate;
            }

            public String getHolidayenddate() {
                return holidayenddate;
            }

            public void setHolidayenddate(String holidayenddate) {
                this.holidayenddate = holidayenddate;
            }

            public String getHolidayfasttime() {
                return holidayfasttime;
            }

            public void setHolidayfasttime(String holidayfasttime) {
                this.holidayfasttime = holidayfasttime;
            }

            public String getHolidaylasttime() {
                return holidaylasttime;
            }

            public void setHolidaylasttime(String holidaylasttime) {
                this.holidaylasttime = holidaylasttime;
            }
        }

        /**
         * One channel entry with a title, a path, two URL strings and a needlogin int; unlike the
         * other holders here, it has no setters for id or needlogin beyond what the constructor
         * supplies.
         */
        public static class ChannelsEntity {
            private int id;
            private String title;
            private String path;
            private String h5url;
            private String appurl;
            /**
             * Has a getter but no setter, and the constructor does not assign it, so objects built
             * through that constructor report 0.
             */
            private int needlogin;



            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getPath() {
                return path;
            }

            public void setPath(String path) {
                this.path = path;
            }

            public String getH5url() {
                return h5url;
            }

            public void setH5url(String h5url) {
                this.h5url = h5url;
            }

            public String getAppurl() {
                return appurl;
            }

            public int getNeedlogin()
            {
                return needlogin;
            }

            public void setAppurl(String appurl) {
                this.appurl = appurl;
            }

            /**
             * Assigns id, title, path, h5url and appurl in that order; declaring this constructor
             * removes the implicit no-argument one, so every ChannelsEntity must be created with
             * all five values.
             */
            public ChannelsEntity(int id,String title,String path,String h5url,String appurl)
            {
                this.id=id;
                this.title=title;
                this.path=path;
                this.h5url=h5url;
                this.appurl=appurl;
            }

            @Override
            public String toString() {
                return "ChannelsEntity{" +
                        "id=" + id +
                        ", title='" + title + '\'' +
                        ", path='" + path + '\'' +
                        ", h5url='" + h5url + '\'' +
                        ", appurl='" + needlogin + '\'' +
                        '}';
            }
        }


        /**
         * Builds a one-line debug string; deliverytime, channels and categorys are rendered
         * through their own toString, and DeliverytimeEntity declares none, so it prints as its
         * default class name and hash.
         */
        @Override
        public String toString() {
            return "CommunityInfo{" +
                    "id=" + id +
                    ", name='" + name + '\'' +
                    ", type=" + type +
                    ", status=" + status +
                    ", closedesc='" + closedesc + '\'' +
                    ", minprice=" + minprice +
                    ", contactmobile='" + contactmobile + '\'' +
                    ", fastesttime='" + fastesttime + '\'' +
                    ", lastesttime='" + lastesttime + '\'' +
                    ", deliverytime=" + deliverytime +
                    ", subscribedates=" + subscribedates +
                    ", channels=" + channels +
                    ", categorys=" + categorys +
                    '}';
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getClosedesc() {
            return closedesc;
        }

        public void setClosedesc(String closedesc) {
            this.closedesc = closedesc;
        }

        public double getMinprice() {
            return minprice;
        }

        public void setMinprice(double minprice) {
            this.minprice = minprice;
        }

        public String getContactmobile() {
            return contactmobile;
        }

        public void setContactmobile(String contactmobile) {
            this.contactmobile = contactmobile;
        }

        public String getFastesttime() {
            return fastesttime;
        }

        public void setFastesttime(String fastesttime) {
            this.fastesttime = fastesttime;
        }

        public String getLastesttime() {
            return lastesttime;
        }

        public void setLastesttime(String lastesttime) {
            this.lastesttime = lastesttime;
        }

        public DeliverytimeEntity getDeliverytime() {
            return deliverytime;
        }

        public void setDeliverytime(DeliverytimeEntity deliverytime) {
            this.deliverytime = deliverytime;
        }

        public List<String> getSubscribedates() {
            return subscribedates;
        }

        public void setSubscribedates(List<String> subscribedates) {
            this.subscribedates = subscribedates;
        }

        public List<ChannelsEntity> getChannels() {
            return channels;
        }

        public void setChannels(List<ChannelsEntity> channels) {
            this.channels = channels;
        }

        public List<CategorysEntity> getCategorys() {
            return categorys;
        }

        public void setCategorys(List<CategorysEntity> categorys) {
            this.categorys = categorys;
        }
    }
    /**
     * Returns body as stored, which is null until setCommunityInfo is called.
     */
    public CommunityInfo getCommunityInfo(){return body;}

    @Override
    public String toString() {
        return "Community{" +
                "body=" + body +
                '}';
    }

    /**
     * Replaces body outright; passing null clears it.
     */
    public void setCommunityInfo(CommunityInfo communityInfo){this.body= communityInfo;}
}
