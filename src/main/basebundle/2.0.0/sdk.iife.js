var JoliSDK=(function(){return {version:"2.0.0"};})();
