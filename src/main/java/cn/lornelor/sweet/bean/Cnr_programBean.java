/*
 * Holds one day of a CNR programme schedule as nested read-only objects: data, then the programme
 * list, then each programme's stream urls. Unfilled fields stay null.
 */
package cn.lornelor.sweet.bean;

import java.util.List;

/**
 * One day of a CNR channel schedule: data.program, start and end as "HH:mm".
 */
public class Cnr_programBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<ProgramBean> program;

        public List<ProgramBean> getProgram() {
            return program;
        }

        public static class ProgramBean {
            /**
             * start and end are plain strings. With two-digit hours they still sort correctly as
             * text: "09:30".compareTo("10:00") is negative.
             */
            private String start;
            private String end;
            private String programName;
            /**
             * A programme can list several stream urls, and an empty list has no url to play.
             */
            private List<StreamBean> stream;

            public String getStart() {
                return start;
            }

            public String getEnd() {
                return end;
            }

            public String getProgramName() {
                return programName;
            }

            public List<StreamBean> getStream() {
                return stream;
            }

            public static class StreamBean {
                private String url;

                public String getUrl() {
                    return url;
                }
            }
        }
    }
}
